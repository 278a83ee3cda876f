/*
 * Feeds offline attendees into the shared data source and, after each change, pushes a copy of the
 * accumulated list with the more-pages flag to the callback. Both entry points run their work
 * through loadPage with an empty key.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

/**
 * 离线数据的加载与发送变化的逻辑
 */
internal class OfflineDataHelper(meetingCtoModel: MeetingCtoModel, count: Int)
    : AttendeeDataSource(meetingCtoModel, count, "OfflineDataHelper") {

    fun setOfflineList(offlineList: List<MeetingUserStatusModel>) {
        loadPage("") {
            appendOfflineList(offlineList)
        }
    }

    fun inviteAttendees(inviteList: List<MeetingUserStatusModel>, localInviteTime: Long) {
        loadPage("") {
            inviteList.forEach {
                // indexOf matches by equals, so the passed instance replaces the stored one and
                // carries the new localInvite; models not already in the list are skipped.
                val index = userList.indexOf(it)
                if (index >= 0) {
                    it.localInvite = localInviteTime
                    userList[index] = it
                }
            }
            callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
        }
    }

    private fun appendOfflineList(list: List<MeetingUserStatusModel>) {
        updateHasMore(list)
        // New items go after those already held, so each call grows the list rather than replacing
        // it.
        userList.addAll(list)
        callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
    }

}
