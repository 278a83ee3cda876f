/*
 * Plain account record whose string fields start as empty strings, so a new instance reads back ""
 * rather than null; publicUser starts false.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 登录账号信息
 */
public class User implements Serializable {

    /**
     * Most fields are public and are read or written directly; email, department and
     * profileImageUrl have no getter, and only the two private fields have setters.
     */
    public String id = "";
    public String userName = "";
    public String screenName = "";
    public String companyName = "";
    public String userDomain = "";
    public String email = "";
    public String department = "";
    public String profileImageUrl = "";
    private boolean publicUser;
    private String defaultNetworkType = "";

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public boolean getPublicUser() {
        return publicUser;
    }

    public void setPublicUser(boolean publicUser) {
        this.publicUser = publicUser;
    }

    public String getDefaultNetworkType() {
        return defaultNetworkType;
    }

    public void setDefaultNetworkType(String defaultNetworkType) {
        this.defaultNetworkType = defaultNetworkType;
    }
}
