package com.galvonex.networksdk.util;

import android.os.Build;

public class UserAgentUtils {

    /**
     * System, version and device model, e.g. "Android 10;Pixel 3".
     */
    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
