package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 
 */
class GuestDiffCallback(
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
        return old.mikeStatus == new.mikeStatus && old.cameraStatus == new.cameraStatus && old.conMikeStatus == new.conMikeStatus
                && old.applyStatus == new.applyStatus && old.personName == new.personName
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return Bundle().apply { putString("PAYLOAD_STATE", "") }
    }
}
