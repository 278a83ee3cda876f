/*
 * Adds a voice-call action to user info screens. The action is visible only while audio meetings
 * are enabled and starts a CallLauncher for the selected person.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.delegate.PersonActionDelegate
import com.galvonex.delegate.UserInfoActionParams
import com.zennoria.meeting.call.MeetingCallConfig
import com.zennoria.meeting.call.MeetingResources

class UserInfoActionDelegate : PersonActionDelegate {

    /**
     * The params are ignored; visibility depends solely on the audio feature switch.
     */
    override fun isActionVisible(userInfoActionParams: UserInfoActionParams): Boolean {
        return MeetingCallConfig.isAudioMeetingEnabled()
    }


    override fun getActionTitle(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(MeetingResources.StringRes.contact_xtuserinfo_bottom_voice_call)
    }


    override fun performAction(
        fragmentActivity: FragmentActivity,
        userInfoActionParams: UserInfoActionParams
    ) {
        // No group is passed. The person id goes in as the extra, chosen by getPersonId's
        // precedence, and is null when the detail is null.
        MeetingCallConfig.createCallLauncher().createFromGroup(
            fragmentActivity,
            null,
            MeetingCallConfig.getPersonId(userInfoActionParams.personDetail)
        )
    }
}
