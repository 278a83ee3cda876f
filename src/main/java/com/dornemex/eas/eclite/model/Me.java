/*
 * Holds a single shared instance, returned by get, that extends PersonDetail with account fields;
 * the ext id is the person id plus _ext.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

/**
 * 当前登录用户，进程内唯一
 */
public class Me extends PersonDetail {

    private static final Me instance = new Me();

    public String userId;
    public String userName;
    public String open_eid;
    public String openId;
    public String oId;
    public String email;
    public String jobNo;
    public String erpId;
    public String erpRoleId;
    public String subType;
    public String companyName;
    public boolean isAdmin;

    public static Me get() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns this same instance, typed as PersonDetail.
     */
    public PersonDetail getMe() {
        return this;
    }

    /**
     * 外部身份的 id：内部 id 加 "_ext"
     */
    public String getExtId() {
        return id + "_ext";
    }

    public String getPersonIdOrExtId(boolean isExt) {
        return isExt ? getExtId() : id;
    }

    public boolean isCurrentMe(String personId) {
        // True for either identity: with id p1, both p1 and p1_ext match. Empty or null input
        // gives false.
        return !TextUtils.isEmpty(personId) && (personId.equals(id) || personId.equals(getExtId()));
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getCurrentCompanyName() {
        return companyName;
    }
}
