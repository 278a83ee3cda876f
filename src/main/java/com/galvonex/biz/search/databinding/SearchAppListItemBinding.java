/*
 * Implements ViewBinding over a single private LinearLayout root; getRoot delegates to
 * getRootView, so both calls return the same field, typed View or LinearLayout.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * app列表item
 */
public final class SearchAppListItemBinding implements ViewBinding {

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
