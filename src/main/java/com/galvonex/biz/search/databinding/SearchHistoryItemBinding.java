/*
 * Implements ViewBinding over one private RelativeLayout root; getRoot delegates to getRootView,
 * so both accessors return the same field, getRoot widening it to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索记录item
 */
public final class SearchHistoryItemBinding implements ViewBinding {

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
