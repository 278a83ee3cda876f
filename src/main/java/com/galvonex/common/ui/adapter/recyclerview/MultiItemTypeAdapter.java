/*
 * RecyclerView adapter that hands each item to a registered ItemViewDelegate. The delegate's index
 * in registration order doubles as the view type. Creating a holder inflates that delegate's
 * layout and attaches click and long-click handlers once per holder. Binding calls the delegate's
 * convert, with or without payloads. Click positions are converted to indexes into mDatas, so the
 * same adapter also works inside HeaderAndFooterWrapper.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目的 RecyclerView Adapter：每条数据交给第一个 isForViewType 为 true 的 ItemViewDelegate
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    /**
     * The list index is the view type used when holders are created and bound.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                // The first match wins, so a catch-all delegate added before a more specific one
                // hides it. If nothing matches, that position throws.
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the delegate index returned by getItemViewType.
        int layoutId = mDelegates.get(viewType).getItemViewLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        // The hook runs before the click handlers are set, and it runs once per holder rather than
        // once per bind.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    /**
     * ViewHolder 创建后调用，子类可在此一次性设置条目 View
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    private void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The listener is read at click time, so setOnItemClickListener also works after
                // holders exist.
                mOnItemClickListener.onItemClick(v, holder, dataPosition(holder));
            }
        });
        // Without a listener the long-press returns false and is not consumed.
        holder.getConvertView().setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, dataPosition(holder)));
    }

    /**
     * 条目在 mDatas 中的位置：套在 HeaderAndFooterWrapper 里时，绑定它的是外层 Adapter，要减去外层多出的头部
     */
    private int dataPosition(ViewHolder holder) {
        RecyclerView.Adapter<?> outer = holder.getBindingAdapter();
        // With 2 headers and 10 items, the wrapper reports 12, so absolute position 5 maps to data
        // index 3. Without a wrapper the offset is 0.
        return holder.getAdapterPosition() - (outer == null || outer == this ? 0 : outer.getItemCount() - getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the holder's stored view type instead of running isForViewType again.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind.
            onBindViewHolder(holder, position);
        } else {
            mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // A null mDatas reports 0 items.
        return mDatas == null ? 0 : mDatas.size();
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 只需处理点击时使用
     */
    public static class SimpleOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The long-press is not consumed.
            return false;
        }
    }
}
