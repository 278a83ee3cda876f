/*
 * A space with its checked flag, its role groups and the count of partners outside any role group.
 * EcoItemBuilder turns it into list rows: each role group first, then one row carrying
 * noPartnerCount.
 */
package com.galvonex.ecosystem.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个空间：角色组与没有分组的伙伴人数
 */
public class SpaceBean implements Serializable {

    private String id;
    private String name;
    private boolean checked;
    private int noPartnerCount;
    /**
     * Starts as an empty list, and the getter returns this same list, so changes a caller makes
     * show up here.
     */
    private List<RoleGroupsBean> roleGroups = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNoPartnerCount() {
        return noPartnerCount;
    }

    public void setNoPartnerCount(int noPartnerCount) {
        this.noPartnerCount = noPartnerCount;
    }

    public List<RoleGroupsBean> getRoleGroups() {
        return roleGroups;
    }

    public void setRoleGroups(List<RoleGroupsBean> roleGroups) {
        this.roleGroups = roleGroups;
    }
}
