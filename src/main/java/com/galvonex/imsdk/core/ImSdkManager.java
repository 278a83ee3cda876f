/*
 * Holds only a volatile logged-in flag, which login sets and logout clears; readable from any
 * thread.
 */
package com.galvonex.imsdk.core;

import android.content.Context;

/**
 * IM SDK 的登录状态
 */
public class ImSdkManager {

    private static volatile boolean loggedIn;

    public static void login(Context context) {
        loggedIn = true;
    }

    public static void logout(Context context) {
        loggedIn = false;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
