/*
 * Compares Build.MANUFACTURER with fixed names, ignoring case; the second check accepts either of
 * two names.
 */
package com.galvonex.common.util;

import android.os.Build;

/**
 * 按手机厂商选用的推送通道
 */
public class PushVendor {

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
