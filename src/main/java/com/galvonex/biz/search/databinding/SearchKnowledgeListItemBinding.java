/*
 * Wraps a single private LinearLayout field in ViewBinding with no child views; getRoot calls
 * getRootView, so both accessors return that one reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索知识item
 */
public final class SearchKnowledgeListItemBinding implements ViewBinding {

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
