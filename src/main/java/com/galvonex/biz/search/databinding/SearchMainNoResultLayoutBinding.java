/*
 * Implements ViewBinding with a single private LinearLayout root and no child views; getRoot
 * delegates to getRootView, so both accessors hand back the same field.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 无结果界面
 */
public final class SearchMainNoResultLayoutBinding implements ViewBinding {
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
