/*
 * Finds a pager and its page indicator list inside one parent view when constructed. It hands both
 * out through getters so calling code can set them up without searching the view tree again.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.view.EmojiViewPager;
import com.mlfjnp.yzj.R;

/**
 * description : 读取view
 */
public class EmotionPagerViewHolder {

    private EmojiViewPager pager;
    private RecyclerView indicator;


    public EmotionPagerViewHolder(View view) {
        pager = (EmojiViewPager)view.findViewById(R.id.vp_emotion_page);
        // The indicator is typed as a plain RecyclerView, so any RecyclerView adapter can drive
        // it.
        indicator = (RecyclerView)view.findViewById(R.id.rv_emotion_page_indicator);
    }

    public EmojiViewPager getPager() {
        return pager;
    }

    public RecyclerView getIndicator() {
        return indicator;
    }


}
