/*
 * Eager singleton whose only method reads the open token from NetworkConfig each time it is called
 * and stores nothing itself.
 */
package com.dornemex.emp.data.config;

import com.galvonex.networksdk.NetworkConfig;

/**
 * 当前账号的登录凭证
 */
public class AccountConfig {

    private static final AccountConfig INSTANCE = new AccountConfig();

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 登录后网络层持有的 openToken
     */
    public String getOpenToken() {
        return NetworkConfig.getInstance().getOpenToken();
    }
}
