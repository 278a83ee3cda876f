package com.zennoria.meeting.call.ui.share.invite

import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 邀请结果的出口：刚邀请的人在参会人列表上按邀请中显示
 */
object ShareManager {

    fun addInvited(users: List<MeetingUserStatusModel>, inviteTime: Long) {
        com.zennoria.meeting.call.ui.share.manager.ShareManager.postLocalInvite(users, inviteTime)
    }
}
