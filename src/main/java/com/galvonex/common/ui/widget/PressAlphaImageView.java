/*
 * Image view that drops to half opacity while pressed and returns to full opacity on release,
 * replacing any alpha set elsewhere each time setPressed runs.
 */
package com.galvonex.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下时半透明的图标
 */
public class PressAlphaImageView extends AppCompatImageView {

    public PressAlphaImageView(Context context) {
        this(context, null);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1.0f);
    }
}
