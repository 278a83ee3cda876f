/*
 * Holds one default Gson, created at class load and separate from the GsonUtils instance.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
