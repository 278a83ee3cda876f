/*
 * Exposes a single private RelativeLayout root through ViewBinding with no child fields; getRoot
 * forwards to getRootView, so both calls hand back the same reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 新搜索 搜索历史item
 */
public final class SearchHistoryNewItemBinding implements ViewBinding {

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
