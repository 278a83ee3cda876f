/*
 * Groups a meeting's participants into connected-mike, hand-raised and guest lists; size() adds
 * the three list lengths into one total.
 */
package com.zennoria.meeting.call.helper

import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 会议成员按连麦、举手、嘉宾分组
 */
object UserListHelper {

    data class UserModel(
        val conMikeUsers: List<MeetingUserStatusModel>,
        val handUpUsers: List<MeetingUserStatusModel>,
        val guestUsers: List<MeetingUserStatusModel>
    ) {
        fun size() = conMikeUsers.size + handUpUsers.size + guestUsers.size
    }
}
