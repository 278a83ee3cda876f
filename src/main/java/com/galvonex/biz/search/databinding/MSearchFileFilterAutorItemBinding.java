/*
 * Wraps a single private RelativeLayout field in ViewBinding with no child views; getRoot calls
 * getRootView, so both accessors return the same reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 选择文件作者
 */
public final class MSearchFileFilterAutorItemBinding implements ViewBinding {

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
