/*
 * Records that the home screen was entered and whether it was opened from a link, the latter held
 * in a static flag.
 */
package com.melvenix.android.ui.homemain;

import android.app.Activity;

import com.melvenix.android.data.prefs.AppPrefs;

/**
 * 首页打开后的收尾: 记下首页已进入, 是否由外部链接打开
 */
public class HomeMainHelper {

    /**
     * Held only in memory, so it is false again after the process restarts.
     */
    private static boolean openedFromLink;

    public static void open(Activity activity, boolean fromLink) {
        openedFromLink = fromLink;
        AppPrefs.setHomeEntered(true);
    }

    public static boolean isOpenedFromLink() {
        return openedFromLink;
    }
}
