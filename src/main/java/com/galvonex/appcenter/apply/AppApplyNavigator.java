/*
 * Forwards the apply entry point straight to AppMarketActivity.start with the calling activity.
 */
package com.galvonex.appcenter.apply;

import android.app.Activity;

import com.galvonex.appcenter.ui.AppMarketActivity;

/**
 * 申请应用的入口：打开应用市场，从中添加或申请开通应用
 */
public class AppApplyNavigator {

    public static void open(Activity activity) {
        AppMarketActivity.start(activity);
    }
}
