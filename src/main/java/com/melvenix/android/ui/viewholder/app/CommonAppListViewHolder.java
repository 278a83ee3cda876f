/*
 * Holds the views of one row in an app list for a RecyclerView adapter. The constructor looks up
 * the icon, the name label and the extra button once, so binding code can reuse these fields.
 */
package com.melvenix.android.ui.viewholder.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mlfjnp.yzj.R;

public class CommonAppListViewHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public TextView appName;
    public ImageView newButton;

    public CommonAppListViewHolder(View itemView) {
        super(itemView);
        appIcon=itemView.findViewById(R.id.ic_app_ico);
        appName=itemView.findViewById(R.id.ic_app_name);
        newButton=itemView.findViewById(R.id.local_new_btn);
    }
}
