/*
 * Static helpers for the title bar: the pixel heights of the status bar and of the bar itself, and
 * rotation animations for the title arrow.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 标题栏的尺寸与标题箭头的展开、收起动画
 */
public class TitleBarDimens {

    /** 标题栏高度 48dp */
    private static final float TITLE_BAR_HEIGHT_DP = 48;
    private static final long ARROW_DURATION = 200;

    /**
     * 系统状态栏的高度；取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getTitleBarHeight(Context context) {
        // The cast truncates. Example: at density 1.33, 48dp is 63.84 pixels and 63 is returned.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TITLE_BAR_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 箭头从朝下转到朝上，停在结束位置
     */
    public static Animation openAnimation() {
        return rotate(0, 180);
    }

    public static Animation closeAnimation() {
        // Turning from 180 to 360 rather than back to 0 keeps the arrow rotating in the same
        // direction when it closes.
        return rotate(180, 360);
    }

    private static Animation rotate(float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ARROW_DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
