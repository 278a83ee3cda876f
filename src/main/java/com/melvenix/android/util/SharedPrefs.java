/*
 * Wraps one named private SharedPreferences file, opened with the context from AppContextProvider
 * when the object is built. Each put and delete opens its own editor and applies it, so memory
 * changes at once and disk is written in the background. getEditor lets the caller batch several
 * values, and the caller must then apply or commit them. The getters differ only in their
 * defaults: the one-argument forms return an empty string, false, 0 or 0L.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 按文件名打开的 SharedPreferences, 取值时不存在返回默认值
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    public SharedPrefs(String name) {
        prefs = AppContextProvider.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void delete(String key) {
        prefs.edit().remove(key).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key as a type other than the one it was stored with throws ClassCastException
        // in SharedPreferences.
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }
}
