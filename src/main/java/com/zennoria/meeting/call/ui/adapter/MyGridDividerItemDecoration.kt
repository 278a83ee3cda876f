/*
 * Sets per-cell grid offsets for every item after the first headerCount ones; header items get no
 * offsets at all.
 */
package com.zennoria.meeting.call.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 嘉宾网格的间距：列间 divider，左右边距 space，行间 verticalMargin，第一行之上 topMargin。
 * 前 headerCount 项是头部，不加间距。
 */
class MyGridDividerItemDecoration(
    private val divider: Int,
    private val space: Int,
    private val verticalMargin: Int,
    private val topMargin: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private var headerCount = 0

    fun setHeaderCount(headerCount: Int) {
        this.headerCount = headerCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) {
            return
        }
        // Example with spanCount 3 and headerCount 1: adapter position 4 becomes item 3, which is
        // column 0 of the second row, so left is space and top is verticalMargin.
        val column = position % spanCount
        // 左右边距之外，列间平分 divider
        outRect.left = if (column == 0) space else divider / 2
        outRect.right = if (column == spanCount - 1) space else divider / 2
        outRect.top = if (position < spanCount) topMargin else verticalMargin
    }
}
