/*
 * Caches the views of one app list row and binds an AppEntity into them. bind loads the logo with
 * a placeholder, fills the name, description and tags, then picks the action button's text and
 * background from the entity's canOpen value. A click on the button goes to the listener's add or
 * open callback, and a click elsewhere on the row goes to its item callback. With a null listener
 * both clicks do nothing.
 */
package com.galvonex.appcenter.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.BoutiqueAppAdapter;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.image.ImageLoader;

/**
 * 应用列表的一行：图标、名称、简介、标签、添加/打开按钮、分割线
 */
public class AppCenterNormalViewHolder extends RecyclerView.ViewHolder {

    public static final int layoutId = R.layout.app_center_normal_item;

    public ImageView ivLogo;
    public TextView tvName;
    public TextView tvDesc;
    public LinearLayout tagLayout;
    public TextView tvAction;
    public View line;

    public AppCenterNormalViewHolder(View itemView) {
        super(itemView);
        ivLogo = itemView.findViewById(R.id.app_center_list_item_logo);
        tvName = itemView.findViewById(R.id.app_center_list_item_tv_name);
        tvDesc = itemView.findViewById(R.id.app_center_list_item_tv_detail);
        tagLayout = itemView.findViewById(R.id.ll_app_tags);
        tvAction = itemView.findViewById(R.id.app_center_list_item_tv_open);
        line = itemView.findViewById(R.id.v_line);
    }

    /**
     * canOpen 为 0 时按钮是"添加"，否则是"打开"；showAction 为 false 时不显示按钮
     */
    public void bind(Activity activity, final AppEntity appEntity, final int position, boolean showAction,
                     boolean showLine, final BoutiqueAppAdapter.ItemListener listener) {
        ImageLoader.displayImage(activity, appEntity.getAppLogo(), ivLogo, R.drawable.app_img_app_normal);
        tvName.setText(appEntity.getAppName());
        tvDesc.setText(appEntity.getAppDesc());
        // Tag rendering is delegated to AppItemLauncher, which receives the whole holder rather
        // than only tagLayout.
        AppItemLauncher.bindTags(activity, this, appEntity.getTags(), null);
        // Computed once and captured by the click listener, so the button's label and the action a
        // click takes always agree for this bind. canOpen 0 means add, and any other value, such
        // as 1 or -1, means open.
        final boolean canAdd = appEntity.getCanOpen() == 0;
        tvAction.setText(canAdd ? R.string.ext_170 : R.string.app_detail_2);
        tvAction.setBackgroundResource(canAdd ? R.drawable.bg_icon_app_add : R.drawable.bg_icon_app_open);
        tvAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
        line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        // A new listener replaces the previous one on every bind, so a recycled holder does not
        // keep the entity and position of an earlier row.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (canAdd) {
                    listener.onAddClick(position, appEntity);
                } else {
                    listener.onOpenClick(position, appEntity);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, appEntity);
                }
            }
        });
    }
}
