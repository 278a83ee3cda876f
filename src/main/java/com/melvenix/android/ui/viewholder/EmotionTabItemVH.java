/*
 * Draws one tab icon of an emotion tab strip and highlights the tab whose position matches the
 * current tab index passed to bind.
 */
package com.melvenix.android.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.data.dataset.EmotionDataSet;
import com.melvenix.android.image.ImageLoader;
import com.mlfjnp.yzj.R;

public class EmotionTabItemVH extends RecyclerView.ViewHolder {

    /**
     * The field is protected so subclasses can reach the icon view directly.
     */
    protected ImageView iconView;

    public EmotionTabItemVH(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
    }

    public void bind(EmotionDataSet dataSet, int position, int currentTab) {
        // Data set types 0 and 1 use a bundled drawable, and any other type loads its icon from
        // the data set's URL through ImageLoader.
        if (dataSet.getType() == 0 || dataSet.getType() == 1) {
            iconView.setImageResource(dataSet.getIconResource());
        } else {
            ImageLoader.loadImage(iconView.getContext(), iconView, dataSet.getIconUrl());
        }

        // The background is set in both branches so a recycled holder that showed the selected tab
        // loses its highlight. For example, position 2 with currentTab 0 turns transparent.
        if(position == currentTab){
            iconView.setBackgroundColor(iconView.getResources().getColor(R.color.list_item_pressed));
        } else {
            iconView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
