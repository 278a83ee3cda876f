/*
 * Mutable row model for a department, carrying its OrgInfo plus flags for checkbox state and
 * divider; checkable and checked start false and showDivider starts true. OrganStructureActivity
 * sets only orgInfo, so there these flags keep their defaults.
 */
package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.OrgInfo;

/**
 * 搜索结果中的一个部门行
 */
public class OrganDepartmentViewItem {
    private OrgInfo orgInfo;
    private boolean checkable;
    private boolean checked;
    private boolean showDivider = true;

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
