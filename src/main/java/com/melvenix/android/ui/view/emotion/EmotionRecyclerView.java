package com.melvenix.android.ui.view.emotion;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 表情网格
 */
public class EmotionRecyclerView extends RecyclerView {

    /**
     * RecyclerView subclass with no added behavior; its two constructors support creation in code
     * and inflation from XML.
     */
    public EmotionRecyclerView(Context context) {
        super(context);
    }

    public EmotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
