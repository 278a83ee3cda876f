/*
 * Adapter for a normal category's horizontal app list. Each row shows the app name, its
 * getFProfile text and its logo, which falls back to the default app image. A tap on the row goes
 * to the ItemListener with the position captured at bind time.
 */
package com.galvonex.appcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.image.ImageLoader;
import com.galvonex.appcenter.AppCenterResources;
import com.galvonex.appcenter.adapter.viewholder.AppCategoryNormalItemViewHolder;
import com.galvonex.context.AppContextProvider;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryNormalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by reference through setData; a null list counts as zero items, and the RecyclerView
     * isn't notified of the change.
     */
    private List<AppEntity> items = new ArrayList<>();
    private ItemListener listener;

    public void setData(List<AppEntity> items) {
        this.items = items;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppContextProvider.getContext()).inflate(AppCategoryNormalItemViewHolder.layoutId, parent, false);
        return new AppCategoryNormalItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppCategoryNormalItemViewHolder) {
            final AppCategoryNormalItemViewHolder h = (AppCategoryNormalItemViewHolder) holder;
            final AppEntity appEntity = items.get(position);

            h.tvName.setText(appEntity.getAppName());
            h.tvProfile.setText(appEntity.getFProfile());
            ImageLoader.displayImage(AppContextProvider.getContext(), appEntity.getAppLogo(), h.ivLogo, AppCenterResources.drawable.app_img_app_normal);

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at tap time, so it can be set after binding;
                    // without one the tap is ignored.
                    if (listener != null) {
                        listener.onItemClick(position, appEntity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemListener {
        /**
         * Gets the bound position and entity of the tapped row.
         */
        void onItemClick(int pos, AppEntity appEntity);

    }
}
