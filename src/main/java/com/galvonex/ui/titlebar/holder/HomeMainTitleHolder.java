/*
 * Adds nothing to TitleHolder; it only passes the context, type and view up to it.
 */
package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * 首页标题栏：标题前有图标，标题后有展开箭头
 */
public class HomeMainTitleHolder extends TitleHolder {

    public HomeMainTitleHolder(Context context, int type, View view) {
        super(context, type, view);
    }
}
