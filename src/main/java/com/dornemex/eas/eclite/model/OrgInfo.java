/*
 * Holds one org node, filled either field by field after the empty constructor or from a JSON
 * object.
 */
package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 组织架构节点：部门，或部门下的人员
 */
public class OrgInfo implements Serializable {

    public String id;
    public String name;
    public String parentId;
    //部门人数
    public String personCount;
    //是否部门负责人
    public boolean isLeader;
    //人员的职位
    public String jobTitle;

    public OrgInfo() {
    }

    /**
     * Missing keys give empty strings and false, so none of the fields set here is null.
     */
    public OrgInfo(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        parentId = json.optString("parentId");
        personCount = json.optString("personCount");
        isLeader = json.optBoolean("isLeader");
        jobTitle = json.optString("jobTitle");
    }
}
