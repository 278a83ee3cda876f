package com.melvenix.android.util;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.router.RouteLauncher;
import com.galvonex.service.appcenter.AppWebLauncher;

/**
 * 打开一个地址：http(s) 地址在网页容器中打开，其余（应用内 scheme）交给路由
 */
public class UrlJumpUtils {

    public static void jump(Activity activity, String url, String title) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // A null or empty title is passed on as an empty string.
            AppWebLauncher.openWebPage(activity, url, TextUtils.isEmpty(title) ? "" : title);
        } else {
            RouteLauncher.buildRequest(url).start(activity);
        }
    }
}
