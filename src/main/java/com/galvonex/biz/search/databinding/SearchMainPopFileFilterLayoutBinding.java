/*
 * Wraps a single private RelativeLayout field in ViewBinding with no child views; getRoot
 * delegates to getRootView, so both accessors return the identical reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 文件筛选 弹窗
 */
public final class SearchMainPopFileFilterLayoutBinding implements ViewBinding {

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
