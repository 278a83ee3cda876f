/*
 * Implements ViewBinding over one private LinearLayout root; getRoot delegates to getRootView, so
 * both calls return the same field, typed View or LinearLayout respectively.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索结果标题item
 */
public final class SearchListHeaderTitleBinding implements ViewBinding {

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
