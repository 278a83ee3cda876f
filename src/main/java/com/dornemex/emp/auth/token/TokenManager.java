/*
 * Eager singleton that keeps no state of its own; both methods pass straight through to
 * NetworkConfig, so a value set here is what NetworkConfig returns afterwards.
 */
package com.dornemex.emp.auth.token;

import com.galvonex.networksdk.NetworkConfig;

/**
 * 当前登录的开放 token, 即网络层随请求发送的那个
 */
public class TokenManager {

    private static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    public String getOpenToken() {
        return NetworkConfig.getInstance().getOpenToken();
    }

    public void setOpenToken(String openToken) {
        NetworkConfig.getInstance().setOpenToken(openToken);
    }
}
