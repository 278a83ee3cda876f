/*
 * Caps the height of a vertical list at maxCount rows, so a longer list stops growing and scrolls
 * instead. Every row is taken to be as tall as the first laid-out child plus its margins.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxCountLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var maxCount = -1

    /**
     * 设置可以显示的最大条目数
     */
    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    /**
     * divider的高度
     */
    var dividerHeight = 0

    override fun setMeasuredDimension(wSpec: Int, hSpec: Int) {
        val maxHeight = maxHeight
        // Caps only when the computed height is positive and smaller than the measured one; for
        // example, 48px rows, 5 rows, 1px dividers and no padding give 244, which is used when the
        // list would measure 300.
        if (maxHeight in 1 until hSpec) {
            super.setMeasuredDimension(wSpec, maxHeight)
        } else {
            super.setMeasuredDimension(wSpec, hSpec)
        }
    }

    private val maxHeight: Int
        get() {
            var height = 0
            // Before any child is laid out, or while maxCount is unset, this returns 0, which
            // leaves the measured height unchanged.
            if (childCount == 0 || maxCount <= 0) return height
            val contentView = getChildAt(0)!!
            val h = contentView.height
            val params =
                contentView.layoutParams as RecyclerView.LayoutParams
            val itemH = h + params.topMargin + params.bottomMargin
            height = (itemH * maxCount) + dividerHeight * (maxCount - 1)
            return height + paddingBottom + paddingTop
        }
}
