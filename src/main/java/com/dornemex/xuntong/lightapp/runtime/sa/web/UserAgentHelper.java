/*
 * With version name V this yields "Qing/V;Android;", which ends in a semicolon with no space after
 * it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.web;

import com.melvenix.android.util.ResourceUtils;

/**
 * 应用加在 WebView UA 前面的标识，页面据此识别运行在应用内
 */
public class UserAgentHelper {

    public static String getUserAgent() {
        return "Qing/" + ResourceUtils.getVersionName() + ";Android;";
    }
}
