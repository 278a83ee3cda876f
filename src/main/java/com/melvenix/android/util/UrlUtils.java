package com.melvenix.android.util;

import com.melvenix.android.config.ServerEnvConfig;

/**
 * Server URLs: a path joined to the host of the current environment (ServerEnvConfig.host).
 */
public class UrlUtils {

    public static String getFullUrl(String path) {
        String host = ServerEnvConfig.host;
        if (path.startsWith("/")) {
            return host + path;
        }
        return host + "/" + path;
    }

    public static String buildUrl(String path) {
        return getFullUrl(path);
    }

    /**
     * Paths of the gateway services.
     */
    public static String nm(String path) {
        return getFullUrl(path);
    }

    public static String createDefaultUrl(String path) {
        return getFullUrl(path);
    }

    /**
     * A URL that already names its scheme is kept; a bare path is put on the host.
     */
    public static String normalizeUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return getFullUrl(url);
    }
}
