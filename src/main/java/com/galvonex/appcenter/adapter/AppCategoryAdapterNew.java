/*
 * Vertical category list built on BaseRecyclerAdapter. getItemViewType marks each
 * AppCategoryWrapper row as boutique or normal, and createItemHolder inflates the matching holder.
 * bindItem gives each row a title, its own horizontal RecyclerView with a new nested adapter, and
 * a more button. Boutique rows report add, open, item and more taps to CategoryListener, while
 * normal rows report item and more taps to MoreListener.
 */
package com.galvonex.appcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.data.prefs.TeamSettings;
import com.galvonex.appcenter.adapter.viewholder.AppBoutiqueViewHolder;
import com.galvonex.appcenter.adapter.viewholder.AppCategoryNormalViewHolder;
import com.galvonex.appcenter.entity.AppCategoryWrapper;
import com.galvonex.context.AppContextProvider;
import com.galvonex.newappcenter.adapter.BaseRecyclerAdapter;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryAdapterNew extends BaseRecyclerAdapter<AppCategoryWrapper> {
    /**
     * Both type values differ from 0, which getItemViewType returns for the header row.
     */
    private final int BOUTIQUE_VIEW_TYPE = 2;
    private final int NORMAL_VIEW_TYPE = 3;
    private CategoryListener actionListener;
    private MoreListener moreListener;

    public AppCategoryAdapterNew() {
    }

    public void setActionListener(CategoryListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int pos) {
        RecyclerView.ViewHolder itemHolder = null;
        switch (pos) {
            case BOUTIQUE_VIEW_TYPE:
                //精品应用头条
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(AppBoutiqueViewHolder.layoutId, viewGroup, false);
                itemHolder = new AppBoutiqueViewHolder(itemView);
                break;
            case NORMAL_VIEW_TYPE:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(AppCategoryNormalViewHolder.layoutId, viewGroup, false);
                itemHolder = new AppCategoryNormalViewHolder(itemView);
                break;
        }
        return itemHolder;
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final int pos, final AppCategoryWrapper item) {

        switch (holder.getItemViewType()) {
            case BOUTIQUE_VIEW_TYPE:
                AppBoutiqueViewHolder boutiqueHolder = (AppBoutiqueViewHolder) holder;
                boutiqueHolder.tvTitle.setText(item.getCategory().getTagName());
                // A new layout manager and nested adapter are made on each bind, so a recycled
                // holder doesn't keep the previous category's apps.
                LinearLayoutManager manager = new LinearLayoutManager(AppContextProvider.getContext(), RecyclerView.HORIZONTAL, false);
                boutiqueHolder.recyclerView.setLayoutManager(manager);
                final AppBoutiqueItemAdapter boutiqueItemAdapter = new AppBoutiqueItemAdapter();
                // In boutique rows the action button is shown only when
                // TeamSettings.isAppManager() is true at bind time.
                boutiqueItemAdapter.setShowAction(TeamSettings.isAppManager());
                boutiqueItemAdapter.setData(item.getCategory().getApps());
                boutiqueHolder.recyclerView.setAdapter(boutiqueItemAdapter);

                // Each callback checks actionListener when it fires, so a listener set after
                // binding is still reached; with no listener the tap is dropped.
                boutiqueItemAdapter.setListener(new AppBoutiqueItemAdapter.ItemListener() {
                    @Override
                    public void onAddClick(int pos, AppEntity appEntity) {
                        if (actionListener != null) {
                            actionListener.onAddClick(pos, appEntity);
                        }
                    }

                    @Override
                    public void onItemClick(int pos, AppEntity appEntity) {
                        if (actionListener != null) {
                            actionListener.onItemClick(pos, appEntity);
                        }
                    }

                    @Override
                    public void onOpenClick(int pos, AppEntity appEntity) {
                        if (actionListener != null) {
                            actionListener.onOpenClick(pos, appEntity);
                        }
                    }
                });
                boutiqueHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMoreClick(item);
                        }
                    }
                });
                break;
            case NORMAL_VIEW_TYPE:
                final AppCategoryNormalViewHolder normalViewHolder = (AppCategoryNormalViewHolder) holder;
                normalViewHolder.tvTitle.setText(item.getCategory().getTagName());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContextProvider.getContext(), RecyclerView.HORIZONTAL, false);
                normalViewHolder.recyclerView.setLayoutManager(linearLayoutManager);

                final AppCategoryNormalItemAdapter normalItemAdapter = new AppCategoryNormalItemAdapter();
                // Normal rows show at most the first ten apps, copied into a fresh list rather
                // than kept as a subList view of the category's list. For example, 15 apps show
                // 10, 4 show 4, and null shows an empty row.
                List<AppEntity> tempList = new ArrayList<>();
                if (item.getCategory().getApps() != null) {
                    if (item.getCategory().getApps().size() > 10) {
                        tempList.addAll(item.getCategory().getApps().subList(0, 10));
                    } else {
                        tempList.addAll(item.getCategory().getApps());
                    }
                }
                normalItemAdapter.setData(tempList);
                normalViewHolder.recyclerView.setAdapter(normalItemAdapter);
                normalViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreListener != null) {
                            moreListener.onMoreClick(item);
                        }
                    }
                });
                // Normal rows send item taps to moreListener, not actionListener, and have no add
                // or open action.
                normalItemAdapter.setListener(new AppCategoryNormalItemAdapter.ItemListener() {
                    @Override
                    public void onItemClick(int position, AppEntity appEntity) {
                        if (moreListener != null) {
                            moreListener.onItemClick(position, appEntity);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // With a header present, positions shift by one: position 0 is the header (type 0), and
        // position 3 reads items[2].
        int realPos = pos;
        if (getHeaderView() != null) {
            realPos = pos - 1;
        }

        if (getHeaderView() != null && pos == 0) {
            return 0;
        }

        // A null items list makes every non-header row normal.
        if (this.items != null && this.items.get(realPos).getViewType() == AppCategoryWrapper.ViewType.BOUTIQUE) {
            return BOUTIQUE_VIEW_TYPE;
        }
        return NORMAL_VIEW_TYPE;
    }

    /**
     * Receives more and item taps from normal category rows.
     */
    public interface MoreListener {
        void onMoreClick(AppCategoryWrapper item);

        void onItemClick(int pos, AppEntity appEntity);
    }

    /**
     * Receives events from boutique rows, including taps forwarded from AppBoutiqueItemAdapter.
     */
    public interface CategoryListener {
        void onAddClick(int pos, AppEntity appEntity);

        void onMoreClick(AppCategoryWrapper item);

        void onItemClick(int pos, AppEntity appEntity);

        void onOpenClick(int pos, AppEntity appEntity);
    }
}
