/*
 * Returns the same instance as JsonUtils.getGson, which comes from GsonUtils.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

/**
 * 轻应用数据的 Gson，即 JsonUtils 共用的那个
 */
public class GsonHelper {

    public static Gson getGson() {
        return JsonUtils.getGson();
    }
}
