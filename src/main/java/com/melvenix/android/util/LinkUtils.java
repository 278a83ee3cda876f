/*
 * Does nothing for a null or empty url. The prefix test is case-sensitive, so "CloudHub:" goes to
 * the system viewer instead of the router.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.router.RouteLauncher;

/**
 * 打开一个链接：应用内路由（cloudhub: / xuntong:）走路由，其他地址交给系统
 */
public class LinkUtils {

    public static void openUrl(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("cloudhub:") || url.startsWith("xuntong:")) {
            RouteLauncher.buildRequest(url).start(activity);
        } else {
            ResourceUtils.openUrl(activity, url);
        }
    }
}
