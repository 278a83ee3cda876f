/*
 * Implements ViewBinding with a single private LinearLayout field and no child views; getRoot
 * delegates to getRootView, so both accessors return the identical reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 群组 内搜索 快速入口
 */
public final class SearchInGroupQuickLayoutBinding implements ViewBinding {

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
