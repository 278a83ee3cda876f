package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示（provisional：会议部分用到的最小版本）
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
