/*
 * Implements ViewBinding over a single private LinearLayout field; getRoot simply calls
 * getRootView, so both return that one field, typed View or LinearLayout.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索 主界面
 */
public final class ActSearchMainBinding implements ViewBinding {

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
