package com.zennoria.meeting.call.ui.transfer

import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.UserStatusDiffCallback

/**
 * 
 */
class TransferDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : UserStatusDiffCallback(oldModels, newModels) {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.personName == new.personName && old.personAvatar == new.personAvatar
    }
}
