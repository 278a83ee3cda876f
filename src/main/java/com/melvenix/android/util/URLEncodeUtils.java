/*
 * Decodes URL-encoded text as UTF-8 with URLDecoder, which turns '+' into a space and leaves
 * UnsupportedEncodingException to callers.
 */
package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 编码的解码
 */
public class URLEncodeUtils {

    /**
     * 按 UTF-8 解码
     */
    public static String decodeURL(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }
}
