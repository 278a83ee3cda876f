/*
 * Callback contract for checkable rows, generic over the row's item type.
 */
package com.galvonex.ecosystem.ui.common;

/**
 * 可勾选行的回调：onItemSelected 单选时点中一行，onItemChanged 多选时勾选状态已变
 */
public interface ItemCheckListener<T> {

    void onItemSelected(int position, T item, boolean isSelected);

    void onItemChanged(int position, T item, boolean checked);
}
