/*
 * Holds one company role tag as the server delivers it: its creator, creation and update times,
 * enterprise id, role name, type flags and member count. A tag is built either empty or from one
 * JSON object, and the tag list request uses the JSON form for each array element. Being
 * Serializable lets a tag be passed whole between components.
 */
package com.galvonex.newappcenter.data;

import java.io.Serializable;

import org.json.JSONObject;

public class CompanyRoleTagInfo implements Serializable {

    private String appid;
    private String createpersonid;
    private String createtime;
    private String eid;
    private String id;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0, while a numeric string such
     * as "1" is converted to 1.
     */
    private int iscommon;
    private String lastupdatetime;
    private String rolename;
    private int type;

    /**
     * Kept as a string because the JSON constructor reads it with optString, whatever type the
     * server sends.
     */
    private String personCount;//该组人数

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCreatepersonid() {
        return createpersonid;
    }

    public void setCreatepersonid(String createpersonid) {
        this.createpersonid = createpersonid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIscommon() {
        return iscommon;
    }

    public void setIscommon(int iscommon) {
        this.iscommon = iscommon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }



    public CompanyRoleTagInfo() { }

    /**
     * A null object leaves every field at its Java default, so string fields stay null and int
     * fields stay 0. A non-null object with a missing key gives "" for string fields instead, so
     * callers may see either null or empty.
     */
    public CompanyRoleTagInfo(JSONObject object){
        if(object==null){
            return;
        }
        this.appid=object.optString("appid");
        this.createpersonid=object.optString("createpersonid");
        this.createtime=object.optString("createtime");
        this.eid=object.optString("eid");
        this.id=object.optString("id");
        this.iscommon=object.optInt("iscommon");
        this.lastupdatetime=object.optString("lastupdatetime");
        this.rolename=object.optString("rolename");
        this.type=object.optInt("type");
        this.personCount=object.optString("personCount");

    }




}
