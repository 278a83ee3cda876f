/*
 * Exposes one private RelativeLayout root through ViewBinding; getRoot forwards to getRootView,
 * which reads the field declared below the methods, a placement that changes nothing in Java.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 聊天记录筛选
 */
public final class SearchConversationFilterLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return getRootView() ;
    }


    public RelativeLayout getRootView() {
        return this.rootView;
    }

    private RelativeLayout rootView;
}
