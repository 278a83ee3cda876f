/*
 * Eager singleton whose only method reads the open token from NetworkConfig on every call.
 */
package com.dornemex.emp.config.user;

import com.galvonex.networksdk.NetworkConfig;

/**
 * 当前用户的登录凭据
 */
public class UserConfig {

    private static final UserConfig instance = new UserConfig();

    public static UserConfig getInstance() {
        return instance;
    }

    public String getOpenToken() {
        return NetworkConfig.getInstance().getOpenToken();
    }
}
