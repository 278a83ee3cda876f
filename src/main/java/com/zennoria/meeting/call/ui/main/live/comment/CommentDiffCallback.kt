/*
 * Drives DiffUtil over two snapshots of comments, matching rows by existMsgId. The constructor
 * copies both lists so that changes callers make during the calculation do not affect it.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.CommentCtoModel

/**
 * @description:  RecyclerView DiffUtil回调
 */
class CommentDiffCallback(oldModels: List<CommentCtoModel>, newModels: List<CommentCtoModel>) : DiffUtil.Callback() {

    private val oldModels: MutableList<CommentCtoModel> = ArrayList(oldModels)
    private val newModels: MutableList<CommentCtoModel> = ArrayList(newModels)

    override fun getOldListSize(): Int {
        return oldModels.size
    }

    override fun getNewListSize(): Int {
        return newModels.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return TextUtils.equals(oldModels[oldItemPosition].existMsgId, newModels[newItemPosition].existMsgId)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matched rows are always reported unchanged, so only insertions, removals and moves are
        // dispatched.
        return true
    }
}
