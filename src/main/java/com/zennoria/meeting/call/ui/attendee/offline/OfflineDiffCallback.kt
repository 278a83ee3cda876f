/*
 * Diffs the offline attendee list: two entries with the same userId count as unchanged only when
 * both inviting flags and the person name match.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.os.Bundle
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.UserStatusDiffCallback

/**
 * 
 */
internal class OfflineDiffCallback(
    oldModels: List<MeetingUserStatusModel>,
    newModels: List<MeetingUserStatusModel>
) : UserStatusDiffCallback(oldModels, newModels) {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.isInviting == new.isInviting && old.isLocalInviting == new.isLocalInviting && old.personName == new.personName
    }

    /**
     * Returns the same bundle keyed PAYLOAD_INVITING for every changed item, whichever of the
     * three fields differed.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return Bundle().apply { putString("PAYLOAD_INVITING", "") }
    }
}
