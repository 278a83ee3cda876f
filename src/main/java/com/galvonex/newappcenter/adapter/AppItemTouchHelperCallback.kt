/*
 * Drag-only ItemTouchHelper callback that passes each move to an ItemMoveCallback. Swipe and
 * long-press drag are off, so a drag starts only when a caller invokes startDrag.
 */
package com.galvonex.newappcenter.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 项目拖动回调类-创建itemTouchHelper
 *
 */
class AppItemTouchHelperCallback(
    /**
     * 拖拽移动位置
     */
    private val appTouchHelper: ItemMoveCallback
) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Despite the names, the two values together allow dragging in all four directions, as a
        // grid needs. Swipe flags are 0.
        val upFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val downFlag = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(upFlag or downFlag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The returned value tells ItemTouchHelper whether the move was applied.
        return appTouchHelper.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

}
