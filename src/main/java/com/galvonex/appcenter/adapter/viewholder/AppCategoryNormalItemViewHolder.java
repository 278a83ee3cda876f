/*
 * Caches the logo, name and profile views of one app cell in a horizontal category list. They are
 * looked up once from app_center_category_app_item in the constructor, so binding can set them
 * without repeated findViewById calls.
 */
package com.galvonex.appcenter.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;

/**
 * 普通分类横向列表里的一个应用：图标、名称、简介
 */
public class AppCategoryNormalItemViewHolder extends RecyclerView.ViewHolder {

    public static final int layoutId = R.layout.app_center_category_app_item;

    public ImageView ivLogo;
    public TextView tvName;
    public TextView tvProfile;

    public AppCategoryNormalItemViewHolder(View itemView) {
        super(itemView);
        ivLogo = itemView.findViewById(R.id.iv_app_logo);
        tvName = itemView.findViewById(R.id.tv_app_name);
        tvProfile = itemView.findViewById(R.id.tv_app_profile);
    }
}
