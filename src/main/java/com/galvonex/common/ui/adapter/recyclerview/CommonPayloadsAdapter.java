/*
 * Single-layout adapter whose one delegate accepts every item, so all rows share view type 0.
 * Binding is split into hooks that either do nothing or forward, and a subclass overrides the ones
 * it needs. The full bind goes in the three-argument bindItem and the partial update in the
 * four-argument one. onItemViewCreated runs once per new holder, before any bind, for setup that
 * does not depend on the item.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 只有一种布局、支持 payloads 局部刷新的 Adapter。
 * 整条绑定走 convert -> bindItem，局部刷新走 convertWithPayloads -> bindItemWithPayloads -> bindItem(payloads)，
 * 子类未处理 payloads 时整条重新绑定。
 */
public abstract class CommonPayloadsAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonPayloadsAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonPayloadsAdapter.this.convert(holder, t, position);
            }

            @Override
            public void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
                convertWithPayloads(holder, t, position, payloads);
            }
        });
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // Routes the base class's creation hook to onItemViewCreated, which is empty unless a
        // subclass overrides it.
        onItemViewCreated(holder, itemView);
    }

    protected void onItemViewCreated(ViewHolder holder, View itemView) {
    }

    protected void convert(ViewHolder holder, T t, int position) {
        bindItem(holder, t, position);
    }

    protected void convertWithPayloads(ViewHolder holder, T t, int position, List<Object> payloads) {
        bindItemWithPayloads(holder, t, position, payloads);
    }

    protected void bindItem(ViewHolder holder, T t, int position) {
    }

    protected void bindItemWithPayloads(ViewHolder holder, T t, int position, List<Object> payloads) {
        // Payloads arrive here only when the list is non-empty, because MultiItemTypeAdapter turns
        // an empty list into a plain bind.
        bindItem(holder, t, position, payloads);
    }

    protected void bindItem(ViewHolder holder, T t, int position, List<Object> payloads) {
        // Overriding only this method leaves full binds empty, because the three-argument bindItem
        // does nothing.
        bindItem(holder, t, position);
    }
}
