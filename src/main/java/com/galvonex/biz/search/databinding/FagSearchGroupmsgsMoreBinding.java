/*
 * Wraps one private LinearLayout field in ViewBinding; getRoot forwards to getRootView, so both
 * calls return that field, getRoot just widening its type to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 聊天记录更多 列表
 */
public final class FagSearchGroupmsgsMoreBinding implements ViewBinding {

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
