/*
 * Implements ViewBinding over a single private RelativeLayout root; getRoot calls getRootView, so
 * both return the same field, typed View or RelativeLayout respectively.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 全部tab页 顶层layout
 */
public final class FagSearchTabAllBinding implements ViewBinding {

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
