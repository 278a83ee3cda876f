/*
 * Supplies the shared attendee list loader with OfflineDiffCallback, so comparisons between an old
 * and a new offline attendee list use that callback's rules.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeListLoader

/**
 * 离线数据差异更新
 */
internal class OfflineDiffHelper : AttendeeListLoader() {

    override fun createDiffCallback(
            oldModels: List<MeetingUserStatusModel>,
            newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        return OfflineDiffCallback(oldModels, newModels)
    }
}
