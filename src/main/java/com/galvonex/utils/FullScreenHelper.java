/*
 * Switches an activity's window to sticky immersive full screen.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.view.View;

/**
 * 全屏（横屏）时隐藏状态栏和导航栏，滑动边缘临时唤出
 */
public class FullScreenHelper {

    private final Activity activity;

    public FullScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void adapt() {
        // Replaces earlier flags; the LAYOUT flags size content as if both bars were gone, so it
        // stays put when a swipe brings them back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
