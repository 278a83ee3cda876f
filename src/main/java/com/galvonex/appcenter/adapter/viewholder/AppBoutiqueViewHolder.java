/*
 * Holds the views of one category row inflated from app_center_category_row: a title, a "more"
 * view and a nested RecyclerView for the row's apps. Each is looked up once in the constructor, so
 * binding code can reach it directly.
 */
package com.galvonex.appcenter.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;

/**
 * 分类行：标题、"更多"、横向的应用列表
 */
public class AppBoutiqueViewHolder extends RecyclerView.ViewHolder {

    public static final int layoutId = R.layout.app_center_category_row;

    public TextView tvTitle;
    public View moreView;
    public RecyclerView recyclerView;

    public AppBoutiqueViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_category);
        moreView = itemView.findViewById(R.id.tv_more);
        recyclerView = itemView.findViewById(R.id.rv_category_list);
    }
}
