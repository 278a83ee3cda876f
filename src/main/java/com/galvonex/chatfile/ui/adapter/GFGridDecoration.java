/*
 * Spaces the cells of a RecyclerView grid by 2dp converted to pixels. Each cell outside the first
 * column gets left spacing and each cell below the first row gets top spacing, so the outer edges
 * stay flush.
 */
package com.galvonex.chatfile.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片网格的间距: 每列之间与每行之间留 2dp
 */
public class GFGridDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public GFGridDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = (int) (2 * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3 and density 3, position 4 gets 6px on the left (4 % 3 is 1) and 6px on
        // top (4 is not below 3).
        outRect.left = position % spanCount == 0 ? 0 : space;
        outRect.top = position < spanCount ? 0 : space;
    }
}
