/*
 * Collects status bar settings and writes them to an activity's window only in apply.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式：先设置颜色、深浅色图标、是否全屏，再 apply 到页面窗口
 */
public class StatusBarHelper {
    // 1: 沉浸式，内容延伸到状态栏下
    private int mode;
    /**
     * Stays 0, which is fully transparent, unless a color is set.
     */
    private int color;
    private boolean lightMode;
    private boolean fullScreen;

    public void setStatusBarMode(int mode) {
        this.mode = mode;
    }

    /**
     * Writes the same field as setStatusBarMode.
     */
    public void setStyle(int style) {
        this.mode = style;
    }

    public void setStatusBarColor(int color) {
        this.color = color;
    }

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void apply(Activity activity) {
        Window window = activity.getWindow();
        // Without this window flag the system ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Starts from the current flags so other bits survive; layout flags added below are never
        // removed here.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (mode == 1 || fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing lets dark icons return after an earlier light-mode apply.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
