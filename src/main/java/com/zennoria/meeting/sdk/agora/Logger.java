/*
 * Debug logging gated by the static DEBUG flag, which is off by default. All output goes under one
 * Android tag, with the caller's tag as a prefix when it differs.
 */
package com.zennoria.meeting.sdk.agora;

import android.text.TextUtils;
import android.util.Log;

class Logger {

    private static final String TAG = "e";

    static boolean DEBUG;

    static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(TAG, TextUtils.equals(tag, TAG) ? message : tag + " " + message);
        }
    }

    static void logDebug(String message) {
        logDebug(TAG, message);
    }

}
