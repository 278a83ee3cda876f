/*
 * Hands any link to RouteLauncher, then, once start returns, reports the host, the full link and
 * the decoded query to the optional callback.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.net.Uri;

import com.galvonex.router.RouteLauncher;

/**
 * 应用内 scheme 链接(cloudhub://...)交给路由打开
 */
public class SchemeUtils {

    public interface SchemeCallback {
        void onCallBack(String actionString, String url, String params);
    }

    public static void handleScheme(Context context, String url, SchemeCallback callback) {
        Uri uri = Uri.parse(url);
        RouteLauncher.buildRequest(url).start(context);
        if (callback != null) {
            callback.onCallBack(uri.getHost(), url, uri.getQuery());
        }
    }
}
