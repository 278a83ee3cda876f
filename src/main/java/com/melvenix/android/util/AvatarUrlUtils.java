/*
 * Adds a size query to avatar URLs that have none; for example, a.png becomes a.png?spec=180.
 */
package com.melvenix.android.util;

/**
 * 头像地址工具
 */
public class AvatarUrlUtils {

    /**
     * 人员头像取 180 像素的缩略图
     */
    public static String adjustPersonAvatarUrl(String url) {
        // Any existing query string, whatever it holds, leaves the URL unchanged.
        if (url.contains("?")) {
            return url;
        }
        return url + "?spec=180";
    }
}
