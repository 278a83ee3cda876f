/*
 * Builds the attendee list shown when choosing a new host by merging the mic-connected users and
 * the online users into one list, leaving out the host and any repeats. updateAttendees rebuilds
 * the list from scratch, while updateOnline appends a later page of online users to it. Both run
 * their work inside the inherited loadPage with an empty argument. The result is pushed through
 * the inherited callback as an AttendeePageData.
 */
package com.zennoria.meeting.call.ui.transfer

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

internal class TransferDataHelper(
    meetingCtoModel: MeetingCtoModel,
    pageSize: Int
) : AttendeeDataSource(meetingCtoModel, pageSize, "TransferDataHelper") {

    /**
     * Set of models that later online lists are filtered against; duplicates are judged by
     * MeetingUserStatusModel's equals and hashCode.
     */
    private val mergedModels = LinkedHashSet<MeetingUserStatusModel>()

    /**
     * 更新与会人员数据
     */
    fun updateAttendees(
        conMikeList: MutableList<MeetingUserStatusModel>,
        onlineList: MutableList<MeetingUserStatusModel>,
        hostUserStatusModel: MeetingUserStatusModel
    ) {
        loadPage("") {
            applyAttendees(
                hostUserStatusModel,
                conMikeList,
                onlineList
            )
        }
    }

    /**
     * 加载会控和在线人员
     */
    private fun applyAttendees(
        hostUserStatusModel: MeetingUserStatusModel,
        conMikeList: MutableList<MeetingUserStatusModel>,
        onlineList: MutableList<MeetingUserStatusModel>
    ) {
        mergedModels.clear()
        userList.clear()
        // The host goes only into the filter set and never into userList, so the host is dropped
        // from every list and never shown.
        mergedModels.add(hostUserStatusModel)
        // This changes the caller's list in place, removing the host from it.
        conMikeList.removeAll(mergedModels)
        mergedModels.addAll(conMikeList)
        userList.addAll(conMikeList)
        mergedModels.addAll(userList)

        applyOnlineList(onlineList)
    }

    fun updateOnline(meetingUserStatusModels: MutableList<MeetingUserStatusModel>) {
        loadPage("") {
            applyOnlineList(meetingUserStatusModels)
        }
    }

    private fun applyOnlineList(list: MutableList<MeetingUserStatusModel>) {
        // Gets the page before filtering, so dropping repeated users does not change what
        // updateHasMore sees.
        updateHasMore(list)
        list.removeAll(mergedModels)
        userList.addAll(list)
        // A copy is passed so that later appends to userList do not alter a page already
        // delivered.
        callback?.onDataReady(
            AttendeePageData(
                ArrayList(userList),
                hadMore = isHadMore
            )
        )
    }


}
