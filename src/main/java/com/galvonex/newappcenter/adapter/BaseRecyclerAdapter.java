/*
 * Lists items of type T with an optional header view at adapter position 0, which shifts every
 * data position by one while a header is set. View type 0 marks the header and type 1 marks every
 * item. Subclasses supply createItemHolder and bindItem, and bindItem receives a position already
 * translated to a list index. The header spans the full width in a grid through a span lookup
 * installed on attach, and in a staggered grid through full-span layout params.
 */
package com.galvonex.newappcenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类adapter，可添加头部view
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference. While a header is set, adapter position n maps to
     * items index n − 1.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private View mHeaderView;

    /**
     * A null header is ignored, so this cannot remove one; when present the header always sits at
     * adapter position 0. A second header replaces the first in that same slot.
     */
    public void setHeaderView(View mHeaderView) {
        if (mHeaderView != null) {
            boolean replaced = this.mHeaderView != null;
            this.mHeaderView = mHeaderView;
            if (replaced) notifyItemChanged(0);
            else notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The caller's list is kept as is, so later edits to it show only after another notify call.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and 3 items, positions 0 to 3 give types 0, 1, 1, 1. Without a
        // header, positions 0 to 2 are all type 1.
        if (mHeaderView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single header View, so that view is only ever held by this
        // one holder.
        if (mHeaderView != null && viewType == 0) {
            return new Holder(mHeaderView);
        }
        return createItemHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header carries no data, so nothing is bound and no click listener is attached to it.
        if (getItemViewType(position) == 0) {
            return;
        }
        // Example: with a header set, a holder at layout position 3 reads items.get(2). Without a
        // header it reads items.get(3).
        final int dataPosition = getDataPosition(holder);
        final T item = items.get(dataPosition);
        bindItem(holder, dataPosition, item);

        // The listener is attached on each bind and captures this bind's index and item. When no
        // item click listener is set, a recycled view keeps whatever click listener it already
        // had.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(dataPosition, item);
                }
            });
        }
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 3, the header takes all 3 spans and every item
                    // takes 1, so the header sits on a row of its own.
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the view at layout position 0 is made full-span, whether or not a
        // header is set, and any other view is set back to one span, as holders are recycled.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Subtracts one for the header. Example: layout position 5 with a header gives index 4.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        return mHeaderView != null ? layoutPosition - 1 : layoutPosition;
    }

    @Override
    public int getItemCount() {
        // Example: 4 items plus a header give a count of 5.
        return mHeaderView == null ? items.size() : items.size() + 1;
    }

    /**
     * Plain holder for the header view; nothing is ever bound to it.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
