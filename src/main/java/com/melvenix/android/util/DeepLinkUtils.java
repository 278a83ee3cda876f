/*
 * Normalizes deep-link URLs and opens them through the router's request, with optional extras.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.os.Bundle;

import com.didi.drouter.router.Request;
import com.galvonex.router.RouteLauncher;

/**
 * 外部链接打开应用内页面
 */
public class DeepLinkUtils {

    /**
     * 去掉首尾空白, scheme 转为小写
     */
    public static String normalize(String url) {
        String trimmed = url.trim();
        int index = trimmed.indexOf("://");
        if (index <= 0) {
            return trimmed;
        }
        return trimmed.substring(0, index).toLowerCase() + trimmed.substring(index);
    }

    /**
     * 在本应用内打开链接(交给路由处理者链), extras 可为空
     */
    public static void openDeepLink(Context context, String url, Bundle extras) {
        // The request is built from the url as given; openDeepLink does not call normalize.
        Request request = RouteLauncher.buildRequest(url);
        if (extras != null) {
            request.putExtras(extras);
        }
        request.start(context);
    }
}
