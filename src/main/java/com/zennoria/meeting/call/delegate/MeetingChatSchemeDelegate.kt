/*
 * Dispatches chat-scheme links by host to the live, voice or call-meeting launchers, each fed the
 * chat's group and extra.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.delegate.IChatSchemeDelegate
import com.zennoria.meeting.call.CallDialogFragment
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.CallMeetingLauncher
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import com.zennoria.meeting.call.unify.VoiceMeetingLauncher

/**
 * Description：和会议相关的IChatSchemeDelegate处理，
 * 直播消息，语音会议消息，会议消息
 */
class MeetingChatSchemeDelegate : IChatSchemeDelegate {

    companion object {
        /**
         * These are compared case-sensitively against uri.host.
         */
        const val LIVE_MEETING = "liveapp"

        const val AUDIO_MEETING = "voicemeetingapp"

        const val CALL_MEETING = "callmeetingapp"
    }

    override fun parseChatScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        group: Group?,
        extra: String?
    ): Boolean {
        // Returns whether the link was handled; any unmatched host gives false.
        return when (uri.host) {
            LIVE_MEETING -> {
                LiveCreateMeetingImpl().createFromGroup(fragmentActivity, group, extra)
                true
            }

            AUDIO_MEETING -> {
                VoiceMeetingLauncher().createFromGroup(fragmentActivity, group, extra)
                true
            }

            CALL_MEETING -> {
                // A missing or non-numeric type such as "abc" becomes null and takes the dialog
                // branch.
                val type = uri.getQueryParameter("type")?.toIntOrNull()
                if (null != type) {
                    var isJump = false
                    // An unsupported type returns false without launching anything.
                    if (MeetingCtoModel.isSupportType(type)) {
                        isJump = true
                        CallMeetingLauncher(type)
                            .createFromGroup(fragmentActivity, group, extra)
                    }
                    isJump
                } else {
                    // With no type, the user chooses through CallDialogFragment, and the link
                    // always counts as handled.
                    CallDialogFragment.newInstance(group, extra)
                        .show(fragmentActivity.supportFragmentManager, CallDialogFragment.TAG)
                    true
                }
            }
            else -> false
        }
    }


}
