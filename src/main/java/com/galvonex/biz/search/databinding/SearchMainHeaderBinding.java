/*
 * Wraps one private RelativeLayout field in ViewBinding; getRoot calls getRootView, so both return
 * the same reference, getRoot merely widening its type to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索主界面头部
 */
public final class SearchMainHeaderBinding implements ViewBinding {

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
