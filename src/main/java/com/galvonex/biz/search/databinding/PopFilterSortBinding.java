/*
 * Exposes one private FrameLayout root through ViewBinding; getRoot forwards to getRootView, so
 * both return the same field, getRoot widening its type to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 筛选排序
 */
public final class PopFilterSortBinding implements ViewBinding {

    private FrameLayout rootView;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }


    public FrameLayout getRootView() {
        return rootView;
    }
}
