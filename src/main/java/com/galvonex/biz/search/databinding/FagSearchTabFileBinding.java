/*
 * Exposes a single private RelativeLayout root through ViewBinding; getRoot delegates to
 * getRootView, so both calls hand back the same reference under different static types.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 文件tab页
 */
public final class FagSearchTabFileBinding implements ViewBinding {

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
