/*
 * Lazily created singleton over the private app_shared_prefs file. getInstance is synchronized and
 * fetches the SharedPreferences once, then hands it to the private constructor, so every later
 * read and write uses that same object.
 */
package com.dornemex.emp.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 应用级的开关项, 如是否忽略更新提示
 */
public class AppSharedPrefs {

    private static final String NAME = "app_shared_prefs";

    private static AppSharedPrefs instance;

    private final SharedPreferences preferences;

    private AppSharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized AppSharedPrefs getInstance() {
        if (instance == null) {
            instance = new AppSharedPrefs(AppContextProvider.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE));
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory immediately and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // defValue is returned only when the key has never been written.
        return preferences.getBoolean(key, defValue);
    }
}
