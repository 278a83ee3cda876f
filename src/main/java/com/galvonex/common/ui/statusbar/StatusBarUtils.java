/*
 * Looks up the platform dimension status_bar_height by name and returns its pixel size, or 0 when
 * no such resource exists.
 */
package com.galvonex.common.ui.statusbar;

import android.content.Context;

/**
 * 状态栏相关的尺寸
 */
public class StatusBarUtils {

    /**
     * 系统状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
