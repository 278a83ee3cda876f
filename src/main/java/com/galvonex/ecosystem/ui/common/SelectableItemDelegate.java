/*
 * Draws one checkable row of the ecosystem list and passes taps to subclass hooks. convert casts
 * the row to T, fills in the title, the count and the radio button, and installs a click listener
 * that keeps the checked state seen at bind time. Subclasses supply the data getters and decide
 * what a tap does: applyCheckChange in multi mode, dispatchSelected in single mode.
 */
package com.galvonex.ecosystem.ui.common;

import android.view.View;
import android.widget.RadioButton;

import com.galvonex.biz.ecosystem.R;
import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * 带勾选框的一行：标题、人数、勾选状态。父级已勾选时整行显示为勾选且不可点；
 * 多选时点击直接改勾选状态，单选时点击交给 dispatchSelected 去选中
 */
public abstract class SelectableItemDelegate<T extends AbsSpaceItemView> implements ItemViewDelegate<AbsSpaceItemView> {

    private final boolean parentChecked;
    private final boolean isMulti;

    public SelectableItemDelegate(boolean parentChecked, boolean isMulti) {
        this.parentChecked = parentChecked;
        this.isMulti = isMulti;
    }

    public abstract String getTitle(T item);

    public abstract int getCount(T item);

    public abstract boolean isItemChecked(T item);

    public abstract void dispatchSelected(int position, T item, boolean selected);

    public abstract void applyCheckChange(int position, T item, boolean checked);

    @Override
    public int getItemViewLayoutId() {
        return R.layout.role_select_item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(final ViewHolder holder, AbsSpaceItemView data, final int position) {
        final T item = (T) data;
        // A checked parent turns every row on, whatever the item's own state; for example,
        // parentChecked true with isItemChecked false still shows as checked.
        final boolean checked = parentChecked || isItemChecked(item);
        holder.setText(R.id.common_role_item_tv_name, getTitle(item));
        holder.setText(R.id.common_role_item_tv_count, String.valueOf(getCount(item)));
        RadioButton check = holder.getView(R.id.common_role_item_iv_check);
        check.setChecked(checked);
        holder.getConvertView().setEnabled(!parentChecked);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentChecked) {
                    return;
                }
                if (isMulti) {
                    // The flip uses the checked value from bind time, so the row must be rebound
                    // after a change for the next tap to flip it back.
                    applyCheckChange(position, item, !checked);
                } else {
                    dispatchSelected(position, item, !checked);
                }
            }
        });
    }
}
