/*
 * Supplies TransferDiffCallback to the inherited AttendeeListLoader, so the transfer list's old
 * and new user lists are compared by that callback.
 */
package com.zennoria.meeting.call.ui.transfer

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListLoader

internal class TransferDiffHelper : AttendeeListLoader() {

    override fun createDiffCallback(
        oldModels: List<MeetingUserStatusModel>,
        newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        return TransferDiffCallback(oldModels, newModels)
    }

}
