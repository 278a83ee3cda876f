/*
 * Lazily created, synchronized singleton that reads string values from the private emp_app_config
 * preferences file; nothing in it writes to that file.
 */
package com.dornemex.emp.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 应用级配置, 与登录用户无关
 */
public class AppConfig {

    private static AppConfig instance;

    private final SharedPreferences prefs;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        prefs = AppContextProvider.getContext().getSharedPreferences("emp_app_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key yields an empty string, so a caller cannot tell an absent key from a
        // stored empty value.
        return prefs.getString(key, "");
    }
}
