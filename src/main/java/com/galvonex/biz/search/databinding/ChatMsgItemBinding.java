/*
 * Exposes one private RelativeLayout root through ViewBinding; getRoot forwards to getRootView, so
 * both accessors return the same field, with getRoot widening it to View.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 消息 列表item
 */
public final class ChatMsgItemBinding implements ViewBinding{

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
