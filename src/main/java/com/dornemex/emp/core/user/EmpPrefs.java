/*
 * Lazily created, synchronized singleton over the private emp_user_prefs file. The long getter and
 * both setters build their stored key by putting the user id in front of the key; getBoolean looks
 * up the key exactly as the caller passes it.
 */
package com.dornemex.emp.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 按用户区分的配置: 键前加上用户 id, 用户 id 为空时即全局配置
 */
public class EmpPrefs {

    private static EmpPrefs instance;

    private final SharedPreferences prefs;

    public static synchronized EmpPrefs getInstance() {
        if (instance == null) {
            instance = new EmpPrefs();
        }
        return instance;
    }

    private EmpPrefs() {
        prefs = AppContextProvider.getContext().getSharedPreferences("emp_user_prefs", Context.MODE_PRIVATE);
    }

    public long getLong(String userId, String key) {
        // The key is userId and key joined with no separator, so user u1 and key sync give u1sync;
        // a missing entry reads 0. A null userId becomes the text null in the key.
        return prefs.getLong(userId + key, 0L);
    }

    public void putLong(String userId, String key, long value) {
        prefs.edit().putLong(userId + key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String userId, String key, boolean value) {
        // apply writes asynchronously, but later reads see the new value at once.
        prefs.edit().putBoolean(userId + key, value).apply();
    }
}
