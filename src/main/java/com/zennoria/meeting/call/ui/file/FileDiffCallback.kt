/*
 * Diffs two file lists for a RecyclerView: items match by id, their contents count as equal when
 * status matches, and any changed item gets a Bundle payload so it can be rebound partially.
 */
package com.zennoria.meeting.call.ui.file

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class FileDiffCallback(
    oldModels: List<ShareFileCtoModel>,
    newModels: List<ShareFileCtoModel>
) : DiffUtil.Callback() {

    /**
     * Copies the inputs so later changes to the caller's lists cannot alter the diff.
     */
    private val oldList = ArrayList(oldModels)
    private val newList = ArrayList(newModels)

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].status == newList[newItemPosition].status
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return Bundle().apply {
            putString("PAYLOAD_CONVERT", "")
        }
    }

}
