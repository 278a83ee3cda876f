/*
 * Holds two unrelated sets of helpers: a launch throttle that keeps its last-allowed time in a
 * long[] owned by the caller, and status-bar helpers that set its colour, icon shade, edge-to-edge
 * layout and height. The colour helpers with a dark flag all end in applyStatusBarColor, which
 * changes only the light-status-bar bit and keeps the other system UI flags.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 页面启动防抖, 以及状态栏的颜色、沉浸与高度
 */
public class StartThrottle {

    /**
     * 同一页面两次启动的最小间隔
     */
    private static final long MIN_INTERVAL = 500;

    /**
     * guard[0] 记录上次放行的时间; 目标相同且间隔过短时返回 true, 否则记下本次时间
     */
    public static boolean isTooFrequent(long[] guard, boolean sameTarget) {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        // With guard[0] 1000, a same-target call at 1300 returns true and leaves guard[0] at 1000,
        // so the gap is measured from the last allowed start; a call at 1600 passes and stores
        // 1600. A different target always passes and resets the time.
        if (sameTarget && now - guard[0] < MIN_INTERVAL) {
            return true;
        }
        guard[0] = now;
        return false;
    }

    /**
     * 内容绘制到状态栏下方, 状态栏背景由窗口绘制
     */
    public static void setFullScreenBar(Activity activity) {
        Window window = activity.getWindow();
        // The window has to draw the system bar backgrounds for a status bar colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR keeps the flags already set; LAYOUT_STABLE keeps the content insets from changing
        // when system bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Sets only the colour; the icon shade is left as it was.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * dark 为 true 时状态栏图标用深色
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean dark) {
        // Same as setStatus and applyStatusBarColorRes; all three resolve the resource and call
        // applyStatusBarColor.
        applyStatusBarColorRes(activity, colorRes, dark);
    }

    public static void setStatusBar(Activity activity, int colorRes, boolean dark) {
        applyStatusBarColorRes(activity, colorRes, dark);
    }

    public static void applyStatusBarColorRes(Activity activity, int colorRes, boolean dark) {
        applyStatusBarColor(activity, ContextCompat.getColor(activity, colorRes), dark);
    }

    public static void applyStatusBarColor(Activity activity, int color, boolean dark) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int vis = decor.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag switches the icons to dark for a light background;
            // clearing it with a mask leaves every other flag untouched.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(vis);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name and falls back to 0 when the platform has none.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
