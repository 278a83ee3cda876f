/*
 * Forwards debug lines to Logger.d; a null message is logged as "null".
 */
package com.galvonex.log;

/**
 * 调试日志，写入 Logger
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Logger.d(tag, String.valueOf(msg));
    }
}
