/*
 * Looks up an item's image, text and container views once when the holder is created, but exposes
 * only the image view, through its getter, for adapter code to bind.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mlfjnp.yzj.R;

/**
 * description :  自定义表情列表Vh
 */
public class CustomEmotionItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView mTextView;
    private RelativeLayout container;


    public CustomEmotionItemViewHolder(View itemView) {
        super(itemView);
        // Uses the same image and text ids as AssetsEmotionItemViewHolder.
        imageView = (ImageView)itemView.findViewById(R.id.status_gif_expression_gridview_imageview);
        mTextView = (TextView)itemView.findViewById(R.id.status_gif_expression_gridview_textview);
        container = (RelativeLayout)itemView.findViewById(R.id.rl_container);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
