/*
 * Describes one row kind for MultiItemTypeAdapter: which layout to inflate, which items it claims,
 * and how to bind them, either fully or with payloads.
 */
package com.galvonex.common.ui.adapter.recyclerview.base;

import java.util.List;

/**
 * MultiItemTypeAdapter 的一种条目：布局、是否处理该条目、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

    /**
     * 带 payloads 的局部刷新，默认整条重新绑定
     */
    default void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
        convert(holder, t, position);
    }
}
