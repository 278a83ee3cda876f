/*
 * Vertical list of boutique apps that delegates each row's drawing and click wiring to
 * AppCenterNormalViewHolder.bind. Each call passes the host activity, the entity, its position, a
 * fixed true flag, whether to draw a divider, and the ItemListener.
 */
package com.galvonex.appcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品应用
 */
public class BoutiqueAppAdapter extends RecyclerView.Adapter {

    private List<AppEntity> items = new ArrayList<>();
    private ItemListener listener;
    /**
     * Kept only to hand to the view holder's bind call.
     */
    private Activity activity;

    public BoutiqueAppAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<AppEntity> items) {
        this.items = items;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppCenterNormalViewHolder.layoutId, parent, false);
        return new AppCenterNormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppCenterNormalViewHolder) {

            final AppCenterNormalViewHolder h = (AppCenterNormalViewHolder) holder;

            final AppEntity appEntity = items.get(position);

            // Only the last row omits the divider; for example, with 4 items, positions 0 to 2
            // show it and position 3 doesn't.
            boolean showLine = position != getItemCount() - 1;// 分割线

            h.bind(activity, appEntity, position, true, showLine, listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Handed unchanged to the view holder along with each row.
     */
    public interface ItemListener {

        void onAddClick(int pos, AppEntity appEntity);

        void onItemClick(int pos, AppEntity appEntity);

        void onOpenClick(int pos, AppEntity appEntity);
    }
}
