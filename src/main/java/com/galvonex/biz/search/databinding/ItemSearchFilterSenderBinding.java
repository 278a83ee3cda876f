/*
 * Implements ViewBinding with one private RelativeLayout root and no child fields; getRoot
 * forwards to getRootView, so both accessors return the identical field value.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索筛选发送人
 */
public final class ItemSearchFilterSenderBinding implements ViewBinding {
    private RelativeLayout rootView;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView() ;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
