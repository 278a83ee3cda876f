/*
 * Holds one popup menu entry: its title and icon resource ids, the title text resolved from the
 * context at construction, and a mutable selected flag.
 */
package com.melvenix.android.ui.baseview.impl;

import android.content.Context;

/**
 * 弹出菜单中的一项: 标题与可选的图标, selected 为当前选中项
 */
public class PopupActionItem {

    public final int titleResId;
    public final int iconResId;
    public final String mTitle;
    public boolean selected;

    public PopupActionItem(Context context, int titleResId) {
        // Passes icon id 0 for an entry built without an icon.
        this(context, titleResId, 0);
    }

    public PopupActionItem(Context context, int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        // The string is read once here, so the title keeps this text for the item's lifetime.
        this.mTitle = context.getString(titleResId);
    }
}
