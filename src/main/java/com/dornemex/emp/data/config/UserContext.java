/*
 * Eager singleton that passes getOpenToken through to TokenManager, which in turn reads the token
 * from NetworkConfig.
 */
package com.dornemex.emp.data.config;

import com.dornemex.emp.auth.token.TokenManager;

/**
 * 当前登录用户的会话
 */
public class UserContext {

    private static final UserContext instance = new UserContext();

    public static UserContext getInstance() {
        return instance;
    }

    public String getOpenToken() {
        return TokenManager.getInstance().getOpenToken();
    }
}
