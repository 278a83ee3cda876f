/*
 * RecyclerView holder that finds the logo, name and action views once, when it is created, so
 * binding code can set them through the public fields without calling findViewById again.
 */
package com.galvonex.appcenter.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;

/**
 * 精品应用横向列表里的一个应用：图标、名称、添加/打开按钮
 */
public class AppBoutiqueAppItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The item view passed in must contain iv_app_logo, tv_app_name and tv_app_open, or the
     * matching fields are null.
     */
    public static final int layoutId = R.layout.app_center_category_app_item;

    public ImageView ivLogo;
    public TextView tvName;
    public TextView tvAction;

    public AppBoutiqueAppItemViewHolder(View itemView) {
        super(itemView);
        ivLogo = itemView.findViewById(R.id.iv_app_logo);
        tvName = itemView.findViewById(R.id.tv_app_name);
        tvAction = itemView.findViewById(R.id.tv_app_open);
    }
}
