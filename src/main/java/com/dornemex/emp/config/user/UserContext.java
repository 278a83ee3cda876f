/*
 * Eager singleton that reads userId from the object Me.get() returns on every call, rather than
 * caching it.
 */
package com.dornemex.emp.config.user;

import com.dornemex.eas.eclite.model.Me;

/**
 * 当前登录用户的上下文
 */
public class UserContext {

    private static final UserContext instance = new UserContext();

    public static UserContext getInstance() {
        return instance;
    }

    /**
     * 用户在本地缓存中的键：当前用户的 userId
     */
    public String getUserKey() {
        return Me.get().userId;
    }
}
