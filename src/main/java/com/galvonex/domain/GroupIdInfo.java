/*
 * Holds one department group id behind a getter and setter.
 */
package com.galvonex.domain;

/**
 * 部门群
 */
public class GroupIdInfo {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
