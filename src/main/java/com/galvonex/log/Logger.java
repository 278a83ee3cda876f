package com.galvonex.log;

import android.util.Log;

/**
 * App log entry point. Every level writes through android.util.Log; the long names (debug, info,
 * warn, error) and the short ones are the same levels.
 */
public class Logger {

    private static final String DEFAULT_TAG = "yzj";

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Plain log line, kept at info level.
     */
    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Log line that is meant to be kept (persisted): info level.
     */
    public static void dp(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Log line meant for the log file: info level.
     */
    public static void f(String tag, String msg) {
        i(tag, msg);
    }
}
