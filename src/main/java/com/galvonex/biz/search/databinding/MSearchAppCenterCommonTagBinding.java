/*
 * Here the root is itself a TextView, not a container; getRoot forwards to getRootView, so both
 * return that same private field, widened to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 应用中心 通用tag
 */
public final class MSearchAppCenterCommonTagBinding implements ViewBinding {
    private TextView rootView;

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    public TextView getRootView() {
        return rootView;
    }
}
