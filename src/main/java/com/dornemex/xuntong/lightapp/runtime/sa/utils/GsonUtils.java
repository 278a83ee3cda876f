/*
 * Holds one Gson with default settings, created at class load; JsonUtils hands it out.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson，不输出 null 字段
 */
public class GsonUtils {

    private static final Gson noNullInstance = new Gson();

    public static Gson getNoNullInstance() {
        return noNullInstance;
    }
}
