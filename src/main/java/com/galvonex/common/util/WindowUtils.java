/*
 * Status bar and toolbar sizes, plus status bar color, padding and icon style for an Activity
 * window.
 */
package com.galvonex.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

/**
 * 状态栏与标题栏
 */
public class WindowUtils {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Unlike StatusBarUtils, this uses Resources.getSystem(), so no Context is needed.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 主题中 actionBarSize 的高度
     */
    public static int getToolbarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Converts the theme's dimension to pixels with the activity's display metrics.
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * alpha 为 0 表示不透明，255 全透明
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // alpha is expected in 0..255: alpha 64 gives 191 (0xBF), and color 0xFF336699 becomes
        // 0xBF336699 because the color's own alpha is masked away.
        int a = 255 - alpha;
        activity.getWindow().setStatusBarColor((a << 24) | (color & 0x00FFFFFF));
    }

    /**
     * 内容延伸到状态栏下时，给视图留出状态栏的高度
     */
    public static void adjustForStatusBar(View view) {
        // Adds to the current top padding, so a second call on the same view adds the height
        // again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 浅色状态栏用深色图标
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Reading the flags first and changing only one bit leaves the other system UI flags
        // unchanged.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
