package com.melvenix.android.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

/**
 * dp 与屏幕尺寸
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Fragment fragment) {
        return getScreenWidth(fragment.requireContext());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 内容区的顶部留白, 即标题栏(含状态栏)的高度
     */
    public static int calcPaddingTop(Context context, int titleBarHeight) {
        return titleBarHeight;
    }
}
