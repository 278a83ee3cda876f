/*
 * Builds a popup of fixed size that takes focus, closes on a touch outside it, and enters and
 * leaves with the given animation style.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 标题栏弹出的菜单窗口：点击外部消失，进出使用给定的动画样式
 */
public class TitlePopupWindow extends PopupWindow {

    public TitlePopupWindow(Context context, int width, int height, int animationStyle) {
        super(context);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so the popup draws no background of its own.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(animationStyle);
    }
}
