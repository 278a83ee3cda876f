/*
 * Exposes one private RelativeLayout root through ViewBinding and no child views; getRoot
 * delegates to getRootView, so both return the very same field reference.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索筛选
 */
public final class SearchFilterLayoutBinding implements ViewBinding {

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
