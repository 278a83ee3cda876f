package com.melvenix.android.util;

import android.net.Uri;

/**
 * Uri 的小工具
 */
public class UriUtils {

    /**
     * 取 query 参数, uri 为 null 或没有该参数时返回 null
     */
    public static String getQueryParam(Uri uri, String key) {
        return uri == null ? null : uri.getQueryParameter(key);
    }
}
