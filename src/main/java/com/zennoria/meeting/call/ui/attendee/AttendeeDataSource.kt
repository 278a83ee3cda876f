/*
 * Base for attendee loaders that run on a named thread set up by BaseAttendeeHelper. Subclasses
 * fill userList, pass each fetched page to updateHasMore to set the more-pages flag and the
 * next-page cursor, and report results through callback as AttendeePageData.
 */
package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.helper.AttendeeCursor
import com.zennoria.meeting.call.helper.BaseAttendeeHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 描述：独立线程加载数据
 *
 */
internal abstract class AttendeeDataSource(
    protected val meetingCto: MeetingCtoModel,
    private val pageSize: Int, threadName: String
) : BaseAttendeeHelper(threadName) {

    private var hadMore = false
    protected val userList: MutableList<MeetingUserStatusModel> = ArrayList()

    var cursor: AttendeeCursor? = null
        private set

    var callback: DataCallback? = null

    val isHadMore: Boolean
        get() = hadMore

    /**
     * With pageSize 20, a page of 20 sets hadMore and takes the cursor from the 20th user's id and
     * lastJoinTime; a page of 7 clears hadMore and leaves the previous cursor in place.
     */
    protected fun updateHasMore(list: List<MeetingUserStatusModel>) {
        // 满一页时认为还有更多，并记录最后一条作为下一页的游标
        if (list.size >= pageSize) {
            hadMore = true
            list.last().let {
                cursor = AttendeeCursor(it.id, it.lastJoinTime)
            }
        } else {
            hadMore = false
        }
    }

    interface DataCallback {
        /**
         * 数据加载完成
         */
        fun onDataReady(attendeePageData: AttendeePageData)
    }
}
