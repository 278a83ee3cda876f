/*
 * Base ViewHolder for list rows, declaring a callback that receives the clicked view and the row's
 * position; it adds no state of its own.
 */
package com.melvenix.android.ui.itemView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行的基类: 行内被点的 View 与行位置交给 OnItemClickListener
 */
public abstract class BaseRecyclerItemHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerItemHolder(View itemView) {
        super(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
