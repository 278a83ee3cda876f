/*
 * Diffs each submitted page against the list submitted before it and emits the result through
 * runDiff from BaseDiffHelper. Every run emits one Entity holding the new list, its DiffUtil
 * result and the more-pages flag, then completes.
 */
package com.zennoria.meeting.call.ui.attendee

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.BaseDiffHelper

/**
 * 描述：计算参会人列表差异
 *
 */
internal abstract class AttendeeListLoader :
    BaseDiffHelper<AttendeeListLoader.Entity>() {

    /**
     * Starts empty, so the first submitted page diffs as all insertions.
     */
    private var currentList: List<MeetingUserStatusModel> = ArrayList()

    data class Entity(
        val users: List<MeetingUserStatusModel>,
        val diffResult: DiffUtil.DiffResult,
        val isHadMore: Boolean
    )

    fun submitPageData(attendeePageData: AttendeePageData) {
        runDiff {
            val result = DiffUtil.calculateDiff(
                createDiffCallback(currentList, attendeePageData.users)
            )
            // Replaced only after the diff is computed; the next submission is compared against
            // this list.
            currentList = attendeePageData.users

            it.onNext(
                Entity(
                    currentList,
                    result,
                    attendeePageData.hadMore
                )
            )
            it.onComplete()
        }
    }

    /**
     * Subclasses define how users are matched and compared.
     */
    abstract fun createDiffCallback(
        oldList: List<MeetingUserStatusModel>,
        newList: List<MeetingUserStatusModel>
    ): DiffUtil.Callback
}
