/*
 * Mutable holder of the current user, given to ModuleManager.registerUser so modules can read it.
 * It carries identity and contact fields, an int state and a free-form string map of extra info.
 * String fields start null and state starts at 0 until they are set.
 */
package com.galvonex.module.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 传给模块的当前用户信息, state 为登录状态码
 */
public class UserWrapper {

    private String openId;
    private String oid;
    private String name;
    private String userName;
    private String email;
    private String photoUrl;
    private int state;
    /**
     * getExtInfo returns this live map rather than a copy, so entries written through it and
     * through putExtInfo end up in the same place; a repeated key replaces its earlier value.
     */
    private final Map<String, String> extInfo = new HashMap<>();

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void putExtInfo(String key, String value) {
        extInfo.put(key, value);
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }
}
