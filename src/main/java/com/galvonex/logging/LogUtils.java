/*
 * A minimal shim over android.util.Log at debug and info levels; null messages are logged as
 * "null".
 */
package com.galvonex.logging;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
