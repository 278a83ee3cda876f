/*
 * Marks the user as logged out in AppPrefs when the environment changes.
 */
package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.android.data.prefs.AppPrefs;

/**
 * 切换服务器环境时清掉与旧环境相关的登录状态
 */
public class EnvResetHelper {

    public static void onEnvChanged() {
        AppPrefs.setLogin(false);
    }
}
