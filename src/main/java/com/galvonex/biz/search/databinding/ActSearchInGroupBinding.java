/*
 * Exposes one private LinearLayout root through ViewBinding; getRoot forwards to getRootView, so
 * both return the same field, with getRoot widening the type to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 群组 搜索
 */
public final class ActSearchInGroupBinding implements ViewBinding {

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
