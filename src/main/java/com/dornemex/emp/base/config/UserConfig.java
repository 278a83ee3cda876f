/*
 * Lazily created singleton over the private emp_user_config preferences file that holds one
 * device_storage string; getInstance is synchronized, so concurrent first calls still share one
 * instance.
 */
package com.dornemex.emp.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 当前用户的配置
 */
public class UserConfig {

    private static UserConfig instance;

    private final SharedPreferences prefs;

    public static synchronized UserConfig getInstance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }

    private UserConfig() {
        prefs = AppContextProvider.getContext().getSharedPreferences("emp_user_config", Context.MODE_PRIVATE);
    }

    public String getDeviceStorageValue() {
        // Returns an empty string until a value has been stored.
        return prefs.getString("device_storage", "");
    }

    public void setDeviceStorageValue(String value) {
        // apply changes the in-memory copy immediately and persists it asynchronously.
        prefs.edit().putString("device_storage", value).apply();
    }
}
