/*
 * Exposes a single private LinearLayout root through ViewBinding and no child fields; getRoot
 * forwards to getRootView, so both accessors return the identical field value.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索主界面 反馈
 */
public final class SearchMainFeedbackLayoutBinding implements ViewBinding {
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
