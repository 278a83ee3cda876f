/*
 * Logs the current session out in three stores: it resets UserSession, blanks both token fields in
 * UserPrefs, and clears the open token held by NetworkConfig.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

import com.galvonex.networksdk.NetworkConfig;
import com.melvenix.android.config.UserSession;
import com.melvenix.android.data.prefs.UserPrefs;

/**
 * 清掉当前会话的 token, 之后的请求不再带登录态
 */
public class SessionCleaner {

    public static void clearSession(Context context) {
        UserSession.reset();
        UserPrefs.setToken("", "");
        NetworkConfig.getInstance().setOpenToken(null);
    }
}
