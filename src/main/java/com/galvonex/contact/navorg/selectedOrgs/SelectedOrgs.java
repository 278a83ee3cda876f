/*
 * Keeps a process-wide map from department id to the departments checked during person selection.
 * It answers whether a department, or its direct parent, is checked, and every access is
 * synchronized.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 本次选人中整体勾选的部门；勾选一个部门即勾选其下的子部门
 */
public class SelectedOrgs {

    private static final Map<String, OrgInfo> orgs = new HashMap<>();

    /**
     * isShowMe 只影响取部门成员时是否带上自己，部门本身照样记下
     */
    public static synchronized void updateOrgSelection(OrgInfo org, boolean checked, boolean isShowMe) {
        if (checked) {
            orgs.put(org.id, org);
        } else {
            orgs.remove(org.id);
        }
    }

    public static synchronized boolean isOrgSelected(String parentId, String id) {
        // Only the id and one parent level are looked up, and a null parentId counts as not
        // checked.
        return orgs.containsKey(id) || (parentId != null && orgs.containsKey(parentId));
    }
}
