/*
 * Caches the single emotion image view of a RecyclerView item, found by id at construction, so an
 * adapter can bind it through the getter.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mlfjnp.yzj.R;

public class CharEmotionItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;


    public CharEmotionItemViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView)itemView.findViewById(R.id.iv_emotion);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
