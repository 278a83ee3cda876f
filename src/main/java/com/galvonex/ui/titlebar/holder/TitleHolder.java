/*
 * Looks up the title bar views once in an inflated layout and returns them through getters. Any
 * view the layout lacks stays null, so callers must check each getter's result. The type is only
 * stored and returned, and applyAttributes copies a layout's text attribute into the title.
 */
package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galvonex.common.ui.res.R;

/**
 * 标题栏各类型布局的控件。布局里没有的控件返回 null（普通标题栏没有图标和箭头）。
 */
public abstract class TitleHolder {
    protected final Context context;
    private final int type;
    private final ImageView backgroundView;
    private final Toolbar toolbar;
    private final TextView titleView;
    private final ImageView titleIcon;
    private final View arrowView;
    private final View divideLine;

    public TitleHolder(Context context, int type, View view) {
        this.context = context;
        this.type = type;
        backgroundView = view.findViewById(R.id.titlebar_bg);
        toolbar = view.findViewById(R.id.titlebar_toolbar);
        titleView = view.findViewById(R.id.titlebar_title);
        titleIcon = view.findViewById(R.id.titlebar_icon);
        arrowView = view.findViewById(R.id.titlebar_arrow);
        divideLine = view.findViewById(R.id.titlebar_divider);
    }

    /**
     * 布局里写的 android:text 作为初始标题
     */
    public void applyAttributes(AttributeSet attrs) {
        // Null attributes, or a layout without a title view, leave the title unchanged.
        if (attrs == null || titleView == null) {
            return;
        }
        // A resource reference is tried first and a literal string second. A resource value of 0
        // means the attribute is not a reference.
        int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (textId != 0) {
            titleView.setText(textId);
        } else {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // With no text attribute at all, the title keeps the layout's own text.
            if (text != null) {
                titleView.setText(text);
            }
        }
    }

    public int getType() {
        return type;
    }

    public ImageView getBackgroundView() {
        return backgroundView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public View getArrowView() {
        return arrowView;
    }

    public View getDivideLine() {
        return divideLine;
    }
}
