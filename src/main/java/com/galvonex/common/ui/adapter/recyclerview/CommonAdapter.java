/*
 * Single-layout adapter. The constructor registers one ItemViewDelegate that accepts every item,
 * so every position gets view type 0 and the layoutId passed in. Binding goes straight to the
 * subclass's convert.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 只有一种布局的 Adapter，子类实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // Returns the constructor argument captured by the delegate, so changing mLayoutId
                // later has no effect on inflation.
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
