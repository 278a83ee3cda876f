/*
 * Wraps one private FrameLayout field in ViewBinding with no child views; getRoot forwards to
 * getRootView, so both accessors return the identical reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * app消息item
 */
public final class SearchAppMsgsItemBinding implements ViewBinding {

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
