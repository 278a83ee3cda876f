package com.melvenix.android.util;

/**
 * Provisional (owned by helper "net"): server address of the app's requests.
 */
public class UrlUtils {

    public static String host = "http://127.0.0.1:8080";

    /**
     * The full address of a server path; a path without leading slash gets one.
     */
    public static String buildUrl(String path) {
        return host + (path.startsWith("/") ? path : "/" + path);
    }
}
