/*
 * Holds the image and text views of one grid item for a RecyclerView adapter. They are looked up
 * by id once, when the holder is built, and handed out through getters so binding code never
 * searches the item view again.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mlfjnp.yzj.R;

public class AssetsEmotionItemViewHolder extends RecyclerView.ViewHolder {


    private ImageView imageView;
    private TextView mTextView;


    public AssetsEmotionItemViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView)itemView.findViewById(R.id.status_gif_expression_gridview_imageview);
        mTextView = (TextView)itemView.findViewById(R.id.status_gif_expression_gridview_textview);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return mTextView;
    }
}
