/*
 * Stores string values per app id, each id in its own private preferences file, so the same key
 * under two apps does not collide.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻应用经桥存取的数据，按应用 id 分开保存
 */
public class HybridStorageDataHelper {

    private final Context context;

    public HybridStorageDataHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String appId) {
        return context.getSharedPreferences("hybrid_storage_" + appId, Context.MODE_PRIVATE);
    }

    public boolean save(String appId, String key, String value) {
        // commit writes synchronously and reports success, while remove uses apply and returns at
        // once.
        return prefs(appId).edit().putString(key, value).commit();
    }

    public void remove(String appId, String key) {
        prefs(appId).edit().remove(key).apply();
    }
}
