/*
 * Supplies a video-call action for a person's profile screen. The action is visible only while
 * MeetingCallConfig reports video meetings enabled, and its title comes from a string resource.
 * Running it asks a new CallActionHandler to create a meeting for the person ID read from the
 * params' personDetail.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.delegate.PersonActionDelegate
import com.galvonex.delegate.UserInfoActionParams
import com.zennoria.meeting.call.MeetingCallConfig
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.unify.CallActionHandler

/**
 * 个人信息页面视频呼叫入口
 */
class VideoCallUserInfoDelegate : PersonActionDelegate {

    override fun isActionVisible(userInfoActionParams: UserInfoActionParams): Boolean {
        return MeetingCallConfig.isVideoMeetingEnabled()
    }

    override fun getActionTitle(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(MeetingResources.StringRes.contact_xtuserinfo_bottom_video_call)
    }

    override fun performAction(fragmentActivity: FragmentActivity, userInfoActionParams: UserInfoActionParams) {
        CallActionHandler().createMeeting(fragmentActivity, null, MeetingCallConfig.getPersonId(userInfoActionParams.personDetail))
    }
}
