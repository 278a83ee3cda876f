/*
 * Reads each client parameter from the private "env_config" preferences on every call rather than
 * caching values. getClientId is an alias of clientId.
 */
package com.galvonex.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 接入服务端用的客户端参数（clientId、consumer key/secret、签名等）与环境名。
 * 值由部署配置写入 "env_config"，这里只读取；没有配置时为空串，环境名为 "prod"。
 */
public class EnvConfig {

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("env_config", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // Missing keys read as an empty string, so callers must treat "" as not configured.
        return prefs().getString(key, "");
    }

    public static String clientId() {
        return get("clientId");
    }

    public static String getClientId() {
        return clientId();
    }

    public static String consumerKey() {
        return get("consumerKey");
    }

    public static String consumerSecret() {
        return get("consumerSecret");
    }

    /**
     * 请求头 signature 的值
     */
    public static String headerSignature() {
        return get("headerSignature");
    }

    public static String encryptKey() {
        return get("encryptKey");
    }

    public static String shareKey() {
        return get("shareKey");
    }

    /**
     * 环境 id，随登录请求上报
     */
    public static String getEnv() {
        return get("env");
    }

    /**
     * 环境名，用于日志文件名
     */
    public static String getEnvName() {
        // Unlike the other keys, a missing envName falls back to "prod" rather than an empty
        // string.
        return prefs().getString("envName", "prod");
    }
}
