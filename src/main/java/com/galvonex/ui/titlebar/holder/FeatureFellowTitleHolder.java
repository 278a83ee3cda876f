/*
 * Adds nothing to TitleHolder; it only passes the context, type and view up to it.
 */
package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * 首页特色标题栏：与首页标题栏相同的控件，布局居中
 */
public class FeatureFellowTitleHolder extends TitleHolder {

    public FeatureFellowTitleHolder(Context context, int type, View view) {
        super(context, type, view);
    }
}
