/*
 * Reads the key marsPublicKey from the env_config preferences on every call, with no caching.
 */
package com.galvonex.im.config;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/**
 * IM 长连接的配置, 由部署配置写入 "env_config"
 */
public class ImConfig {

    public String getPublicKey() {
        return AppContextProvider.getAppContext().getSharedPreferences("env_config", Context.MODE_PRIVATE)
                .getString("marsPublicKey", "");
    }
}
