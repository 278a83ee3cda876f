/*
 * Wraps one private RelativeLayout field in ViewBinding; getRoot forwards to getRootView, so both
 * accessors return that field, getRoot only widening it to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索 通用tab页
 */
public final class FagSearchTabCommonBinding implements ViewBinding {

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
