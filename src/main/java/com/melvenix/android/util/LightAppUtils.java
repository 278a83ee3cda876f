/*
 * Chooses how to open a light app: a non-empty url wins; otherwise a non-empty uri is routed as a
 * scheme through SchemeUtils without a callback; otherwise the app is opened by id and title.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.web.ui.WebLauncher;

/**
 * 打开轻应用: 有地址时带地址打开, 只有 scheme 时交给路由
 */
public class LightAppUtils {

    public static void open(Context context, String appId, String uri, String url, String title, String params) {
        if (!TextUtils.isEmpty(url)) {
            WebLauncher.openAppWithUrl(context, appId, title, url);
        } else if (!TextUtils.isEmpty(uri)) {
            openScheme(context, uri, params);
        } else {
            WebLauncher.openAppWithName(context, appId, title);
        }
    }

    public static void openScheme(Context context, String uri, String params) {
        SchemeUtils.handleScheme(context, uri, null);
    }
}
