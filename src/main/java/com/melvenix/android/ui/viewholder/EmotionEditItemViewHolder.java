/*
 * Shows one cell of an emotion editing grid and turns taps into check changes. bind stores the
 * item and styles the cell by its edit type. An Add cell shows a local icon with no check box or
 * mask. A Default cell loads a remote image through Glide from the item's URL prefix plus file
 * name. Clicks on the cell or its check box write the new checked state back into the bound item,
 * update the mask in edit mode and report the item to the listener. bind must run before any
 * click, because onClick reads the bound item.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.melvenix.android.ui.adapter.EmotionEditAdapter;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.util.DensityUtil;
import com.mlfjnp.yzj.R;

public class EmotionEditItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;  //表情图
    private ImageView maskView; //表情遮罩
    private CheckBox mCheckBox; //Chebox
    private EmotionEditAdapter.EmotionEditListener listener;
    private EmotionEditListItem editItem;
    private int mPosition;

    public EmotionEditItemViewHolder(View itemView, EmotionEditAdapter.EmotionEditListener listener) {
        super(itemView);
        imageView = (ImageView)itemView.findViewById(R.id.item_image);
        maskView = (ImageView)itemView.findViewById(R.id.item_mask);
        mCheckBox = (CheckBox)itemView.findViewById(R.id.item_check);
        // The holder listens for clicks on both the check box and the whole cell, and onClick
        // tells them apart by comparing the source view.
        mCheckBox.setOnClickListener(this);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    public void bind(EmotionEditListItem editItem, int mPosition){
        this.editItem = editItem;
        this.mPosition = mPosition;
        switch (editItem.getEditType()){
            case Add:
                // The Add cell's 20dp padding is twice the Default cell's 10dp, which shrinks the
                // icon. The pending Glide request is cleared first, so a load started while this
                // recycled holder showed a Default item cannot overwrite the local resource.
                int idp = DensityUtil.dip2px(imageView.getContext(), 20);
                imageView.setPadding(idp, idp, idp, idp) ;
                Glide.with(imageView).clear(imageView);
                imageView.setImageResource(editItem.getEmotion().getResId());
                mCheckBox.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                break;
            case Default:
                idp = DensityUtil.dip2px(imageView.getContext(), 10);
                imageView.setPadding(idp, idp, idp, idp) ;
                // The URL is a plain concatenation of prefix and file name. DATA disk caching
                // keeps the fetched source bytes.
                String url = editItem.getUrlPrefix() + editItem.getEmotion().getFileName();
                Glide.with(itemView.getContext())
                        .load(new GlideUrl(url))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.common_img_place_pic)
                        .into(imageView);

                // The check box shows only in edit mode, but its checked state and the mask follow
                // the item's flag in both modes.
                if (this.editItem.isEditMode()) {
                    mCheckBox.setVisibility(View.VISIBLE);
                } else {
                    mCheckBox.setVisibility(View.GONE);
                }
                mCheckBox.setChecked(this.editItem.isChecked());
                maskView.setVisibility(this.editItem.isChecked() ? View.VISIBLE : View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // Tapping the cell outside the check box does not toggle it, so the state is flipped
            // here before it is copied into the item. Outside edit mode the mask is left as it is
            // until the next bind.
            mCheckBox.setChecked(!mCheckBox.isChecked());
            editItem.setChecked(mCheckBox.isChecked());
            if (editItem.isEditMode()) {
                maskView.setVisibility(mCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            }
            if (listener != null) {
                listener.onItemCheckChanged(editItem);
            }
        } else if (mCheckBox == v) {
            // A check box click has already toggled the box by the time this runs, so only the
            // item, the mask and the listener need updating.
            editItem.setChecked(mCheckBox.isChecked());
            if (editItem.isEditMode()) {
                maskView.setVisibility(mCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            }
            if (listener != null) {
                listener.onItemCheckChanged(editItem);
            }
        }
    }

}
