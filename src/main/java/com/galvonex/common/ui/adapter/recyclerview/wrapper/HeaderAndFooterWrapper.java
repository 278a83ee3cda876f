/*
 * Puts header views in front of a MultiItemTypeAdapter's rows. Header positions get view types of
 * 100000 plus the header index, and their holders are built from the stored View and never bound.
 * Every other position is shifted down by the header count and handed to the inner adapter for
 * type, creation and binding. Each observer the RecyclerView registers is wrapped in an
 * OffsetObserver that shifts positions back up.
 */
package com.galvonex.common.ui.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 给已有的 Adapter 加上头部 View：头部排在最前，网格布局下占满一行，其余位置交给内层 Adapter。
 * 对本 Adapter 的 notify 用内层列表的位置（如 DiffResult.dispatchUpdatesTo），转给 RecyclerView 时加上头部个数
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types start here so they stay apart from the inner adapter's types, which are
     * delegate indexes counting from 0.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final List<View> headerViews = new ArrayList<>();
    /**
     * This wrapper registers no observer on the inner adapter, so changes must be announced with
     * notify calls on the wrapper itself, or the RecyclerView does not see them.
     */
    private final RecyclerView.Adapter innerAdapter;
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> observers = new HashMap<>();

    public HeaderAndFooterWrapper(MultiItemTypeAdapter<T> adapter) {
        innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // With 2 headers, positions 0 and 1 get types 100000 and 100001, and position 2 asks
            // the inner adapter about its position 0.
            return BASE_ITEM_TYPE_HEADER + position;
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + getHeadersCount()) {
            // The stored header View itself becomes the holder's item view, and nothing is
            // inflated.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - BASE_ITEM_TYPE_HEADER)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Headers hold no data, so there is nothing to bind.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded first so the inner adapter also sees the attach.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already on the manager. With span count 4 and one header,
            // position 0 takes 4 spans and every other position takes 1. Only a GridLayoutManager
            // present at attach time gets this lookup.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver offsetObserver = new OffsetObserver(observer);
        // The map remembers which wrapper belongs to the caller's observer so that unregister can
        // find it.
        observers.put(observer, offsetObserver);
        super.registerAdapterDataObserver(offsetObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver offsetObserver = observers.remove(observer);
        if (offsetObserver != null) {
            super.unregisterAdapterDataObserver(offsetObserver);
        }
    }

    /**
     * 把内层位置换成包含头部的位置
     */
    private class OffsetObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver observer;

        OffsetObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // A full change has no positions, so it passes through unchanged.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // With 1 header, a change at inner position 3 is reported at 4. The header count is
            // read at notify time.
            observer.onItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends of a move are shifted by the same header count.
            observer.onItemRangeMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount(), itemCount);
        }
    }
}
