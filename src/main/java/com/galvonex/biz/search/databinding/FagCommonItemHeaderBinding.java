/*
 * Implements ViewBinding with a single private LinearLayout root and no child view fields; getRoot
 * delegates to getRootView, so both hand back the same reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 通用列表item头部
 */
public final class FagCommonItemHeaderBinding implements ViewBinding {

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
