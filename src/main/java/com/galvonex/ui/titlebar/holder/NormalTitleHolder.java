/*
 * Adds nothing to TitleHolder and only passes its arguments up.
 */
package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * 普通标题栏
 */
public class NormalTitleHolder extends TitleHolder {

    public NormalTitleHolder(Context context, int type, View view) {
        super(context, type, view);
    }
}
