/*
 * Provides two small view helpers: hide adds the fullscreen flag to a decor view's system UI
 * flags, and clearCompoundDrawables removes a TextView's compound drawables.
 */
package com.melvenix.android.util;

import android.view.View;
import android.widget.TextView;

/**
 * 视图的小工具
 */
public class ViewUtils {

    /**
     * 隐藏状态栏, 传入窗口的 decorView
     */
    public static void hide(View decorView) {
        // The flag is ORed into the current value, so flags already set on the decor view are
        // kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void clearCompoundDrawables(TextView textView) {
        // Passing null for all four positions removes the start, top, end and bottom drawables
        // alike.
        textView.setCompoundDrawables(null, null, null, null);
    }
}
