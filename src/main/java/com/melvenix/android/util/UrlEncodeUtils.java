/*
 * Encodes a value as UTF-8 with URLEncoder, which writes spaces as '+' rather than %20; if UTF-8
 * is reported unsupported the value is returned unencoded.
 */
package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 参数编码, UTF-8
 */
public class UrlEncodeUtils {

    public static String encodeURL(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
