/*
 * Process-wide starter: start marks the IM SDK logged in, then opens the push connection, which is
 * skipped without an openToken.
 */
package com.galvonex.im.core;

import com.galvonex.context.AppContextProvider;
import com.galvonex.im.client.ImClient;
import com.galvonex.imsdk.core.ImSdkManager;

/**
 * 进入首页后启动 IM: 登录 SDK 并建立长连接
 */
public class ImLauncher {

    private static final ImLauncher instance = new ImLauncher();

    public static ImLauncher getInstance() {
        return instance;
    }

    public void start() {
        ImSdkManager.login(AppContextProvider.getContext());
        ImClient.getInstance().connect();
    }
}
