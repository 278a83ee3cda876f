package com.galvonex.ui.common;

import android.content.Context;
import android.view.View;

/**
 * The app center row of CommonListItem: a container the caller fills with app views.
 */
public class AppCenterHolder extends BaseHolder {

    public AppCenterHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void applyTitle(String title) {
        rootView.setContentDescription(title);
    }
}
