/*
 * A plain holder, not a RecyclerView.ViewHolder, that finds the emotion grid's EmotionRecyclerView
 * in a given view once and returns it through its getter.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;

import com.melvenix.android.ui.view.emotion.EmotionRecyclerView;
import com.mlfjnp.yzj.R;

public class EmotionGridViewHolder {

    private EmotionRecyclerView recyclerView;

    public EmotionGridViewHolder(View view) {
        recyclerView = (EmotionRecyclerView)view.findViewById(R.id.rv_emotion_grid);
    }

    public EmotionRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
