/*
 * Turns a color string into a color int without ever throwing.
 */
package com.galvonex.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色值工具
 */
public class ColorUtils {

    /**
     * 解析 #RRGGBB、#AARRGGBB 或颜色名；空串或无法解析时返回 defaultColor
     */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on unknown names or malformed hex,
            // and the catch maps that to defaultColor.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
