/*
 * Eager singleton that returns userId from Me.get() on every call, without caching it.
 */
package com.dornemex.emp.core.user;

import com.dornemex.eas.eclite.model.Me;

/**
 * 当前登录用户的会话
 */
public class EmpSession {

    private static final EmpSession instance = new EmpSession();

    public static EmpSession getInstance() {
        return instance;
    }

    public String getUserId() {
        return Me.get().userId;
    }
}
