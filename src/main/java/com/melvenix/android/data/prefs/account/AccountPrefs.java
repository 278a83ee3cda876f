/*
 * Stores the login password in a private preferences file that is fetched again on each call; an
 * unset password reads as an empty string, and writes use apply.
 */
package com.melvenix.android.data.prefs.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

/**
 * 登录账号信息
 */
public class AccountPrefs {

    private static SharedPreferences getPreferences() {
        return AppContextProvider.getAppContext().getSharedPreferences("melvenix_account", Context.MODE_PRIVATE);
    }

    public static String getPassword() {
        return getPreferences().getString("password", "");
    }

    public static void setPassword(String password) {
        getPreferences().edit().putString("password", password).apply();
    }
}
