/*
 * Lazily created singleton over the private preferences file emp_account_config that holds one
 * user name string; getInstance is synchronized, so concurrent first calls still create a single
 * instance.
 */
package com.dornemex.emp.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 旧版本保存的登录账号
 */
public class AccountConfig {

    private static AccountConfig instance;

    private final SharedPreferences prefs;

    public static synchronized AccountConfig getInstance() {
        if (instance == null) {
            instance = new AccountConfig();
        }
        return instance;
    }

    private AccountConfig() {
        prefs = AppContextProvider.getContext().getSharedPreferences("emp_account_config", Context.MODE_PRIVATE);
    }

    public String getUserName() {
        // Returns an empty string when no name has been saved.
        return prefs.getString("user_name", "");
    }

    public void setUserName(String userName) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putString("user_name", userName).apply();
    }
}
