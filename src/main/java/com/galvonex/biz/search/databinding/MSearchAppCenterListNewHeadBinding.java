/*
 * Exposes one private LinearLayout root through ViewBinding; getRoot delegates to getRootView, so
 * both return the same field, getRoot merely widening its type to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 应用中心 列表headView
 */
public final class MSearchAppCenterListNewHeadBinding implements ViewBinding {
    private LinearLayout rootView;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
