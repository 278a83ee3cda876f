/*
 * Builds a link with query parameters from a Bundle, percent-encoding each key and each value
 * through Uri.Builder.
 */
package com.melvenix.android.util;

import android.net.Uri;
import android.os.Bundle;

/**
 * 拼接带参数的跳转地址
 */
public class SchemeOutUtil {

    /**
     * 把 params 编码为 query 接在 url 后; url 为 null 时只返回 query(不含 ?)
     */
    public static String encodeUrl(String url, Bundle params) {
        Uri.Builder builder = new Uri.Builder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            builder.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        }
        String query = builder.build().getEncodedQuery();
        if (url == null) {
            return query == null ? "" : query;
        }
        // The separator depends on an existing query: "page?b=1" plus c=2 gives "page?b=1&c=2",
        // while "page" gives "page?c=2". With no parameters, url is returned as it is.
        return query == null ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
