/*
 * One loaded snapshot of attendees and whether more pages remain.
 */
package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.request.MeetingUserStatusModel

data class AttendeePageData(
    val users: List<MeetingUserStatusModel>,
    val hadMore: Boolean
)
