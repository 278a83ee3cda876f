/*
 * Binds EmotionEditListItem entries to grid cells inflated from item_emotion_edit. Each holder
 * gets the shared listener when it is created, and gets the item and its position on every bind.
 */
package com.melvenix.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.viewholder.EmotionEditItemViewHolder;
import com.mlfjnp.yzj.R;

import java.util.List;

/**
 * 自定义表情管理的网格, 勾选变化通过 EmotionEditListener 通知
 */
public class EmotionEditAdapter extends RecyclerView.Adapter<EmotionEditItemViewHolder> {

    /**
     * Implemented by the caller and called with the item whose check state changed.
     */
    public interface EmotionEditListener {
        void onItemCheckChanged(EmotionEditListItem item);
    }

    /**
     * The list is held by reference, so changes made by its owner show up after a notify call.
     */
    private final List<EmotionEditListItem> items;
    private final EmotionEditListener listener;

    public EmotionEditAdapter(List<EmotionEditListItem> items, EmotionEditListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public EmotionEditItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmotionEditItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emotion_edit, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(EmotionEditItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
