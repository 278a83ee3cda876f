/*
 * Wraps one private LinearLayout root in ViewBinding; getRoot calls getRootView, so both return
 * the same field, typed as View or as LinearLayout.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 群组内搜索
 */
public final class SearchInGroupHeaderBinding implements ViewBinding {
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
