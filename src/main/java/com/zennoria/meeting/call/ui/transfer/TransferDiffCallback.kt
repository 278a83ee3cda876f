package com.zennoria.meeting.call.ui.transfer

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 
 */
class TransferDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : DiffUtil.Callback() {

    private val oldList = ArrayList(oldModels)
    private val newList = ArrayList(newModels)

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].userId == newList[newItemPosition].userId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.personName == new.personName && old.personAvatar == new.personAvatar
    }
}
