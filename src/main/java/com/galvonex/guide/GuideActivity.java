/*
 * Launches the guide screen from any context, passing fromSetting and firstStart as boolean extras
 * of the same names.
 */
package com.galvonex.guide;

import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 入门指南
 */
public class GuideActivity extends SwipeBackActivity {

    /**
     * fromSetting: 从设置页打开; firstStart: 首次启动
     */
    public static void start(Context context, boolean fromSetting, boolean firstStart) {
        context.startActivity(new Intent(context, GuideActivity.class)
                .putExtra("fromSetting", fromSetting).putExtra("firstStart", firstStart));
    }
}
