/*
 * Exposes one private LinearLayout root through ViewBinding; getRoot forwards to getRootView, so
 * both calls return the same field, typed View or LinearLayout respectively.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 反馈 弹窗
 */
public final class SearchMainPopFeedbackBinding implements ViewBinding {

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
