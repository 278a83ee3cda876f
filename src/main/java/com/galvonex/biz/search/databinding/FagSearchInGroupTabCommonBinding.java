/*
 * Exposes one private RelativeLayout root through ViewBinding with no child views; getRoot
 * delegates to getRootView, so both accessors return the very same field.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 群组 内搜索 通用
 */
public final class FagSearchInGroupTabCommonBinding implements ViewBinding {

    private RelativeLayout rootView;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

}
