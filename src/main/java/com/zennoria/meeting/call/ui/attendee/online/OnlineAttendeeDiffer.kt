/*
 * Gives the shared attendee list loader an OnlineDiffCallback, so changes between old and new
 * online attendee lists are computed by it.
 */
package com.zennoria.meeting.call.ui.attendee.online

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListLoader

internal class OnlineAttendeeDiffer : AttendeeListLoader() {
    override fun createDiffCallback(
        oldModels: List<MeetingUserStatusModel>,
        newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        return OnlineDiffCallback(oldModels, newModels)
    }

}
