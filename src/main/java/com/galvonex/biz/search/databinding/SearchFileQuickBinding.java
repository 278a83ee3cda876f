/*
 * Implements ViewBinding with a single private LinearLayout root; getRoot calls getRootView, so
 * both accessors return the same field, getRoot typed as View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索文件 项
 */
public final class SearchFileQuickBinding implements ViewBinding {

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
