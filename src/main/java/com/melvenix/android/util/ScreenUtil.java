/*
 * Reads the width in pixels, in the current orientation, from the given context's display metrics.
 */
package com.melvenix.android.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
