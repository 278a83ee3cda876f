/*
 * Keeps the indicator image view of one RecyclerView item, found by id when the holder is created,
 * so adapter code can reach it through the getter without searching again.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mlfjnp.yzj.R;

/**
 * description :  emotion indicator vh
 */
public class EmotionIndicatorViewHolder extends RecyclerView.ViewHolder {

    private ImageView indicatorView;


    public EmotionIndicatorViewHolder(View itemView) {
        super(itemView);
        indicatorView = (ImageView)itemView.findViewById(R.id.iv_indicator);
    }

    public ImageView getIndicatorView() {
        return indicatorView;
    }
}
