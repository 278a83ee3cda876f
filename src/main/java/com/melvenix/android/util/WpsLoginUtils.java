package com.melvenix.android.util;

import android.app.Activity;

import com.galvonex.web.ui.WebLauncher;

/**
 * WPS 账号登录: 在网页中打开 WPS 的授权页
 */
public class WpsLoginUtils {

    public static void startLogin(Activity activity) {
        WebLauncher.openUrl(activity, UrlUtils.buildUrl("/openaccess/wps/login"));
    }
}
