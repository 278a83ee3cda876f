/*
 * Handles normal-scheme hosts for voice meetings and live sessions. "createvoicemeeting" and
 * "createLive" start creation from the uri without a callback. The older hosts "voiceMeeting",
 * "joinvoicemeeting" and "live" only show a "not supported" toast naming the feature.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.delegate.INormalSchemeDelegate
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import com.zennoria.meeting.call.unify.VoiceMeetingLauncher

class MeetingNormalSchemeDelegate : INormalSchemeDelegate {

    companion object {
        const val CREATE_VOICE_MEETING = "createvoicemeeting"

        const val CREATE_LIVE = "createLive"

        /**
         * These hosts still return true after their toast, so callers see them as handled even
         * though nothing is launched.
         */
        const val DEPRECATED_VOICE = "voiceMeeting"
        const val DEPRECATED_JOIN_VOICE = "joinvoicemeeting"
        const val DEPRECATED_LIVE = "live"
    }

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        when (uri.host) {
            // The toast formats meeting_toast_not_support with the live title resource.
            DEPRECATED_LIVE -> ToastUtils.showToast(
                AppContextProvider.getAppContext(), ResourceUtils.getFormatString(
                    MeetingResources.StringRes.meeting_toast_not_support,
                    MeetingResources.StringRes.meeting_title_live
                )
            )

            DEPRECATED_VOICE -> ToastUtils.showToast(
                AppContextProvider.getAppContext(), ResourceUtils.getFormatString(
                    MeetingResources.StringRes.meeting_toast_not_support,
                    MeetingResources.StringRes.meeting_title_audio
                )
            )

            // Creation reads its parameters from the uri itself.
            CREATE_VOICE_MEETING ->
                VoiceMeetingLauncher().createFromUriWithoutCallback(fragmentActivity, uri)

            CREATE_LIVE ->
                LiveCreateMeetingImpl().createFromUriWithoutCallback(
                    fragmentActivity,
                    uri
                )

            // Reuses the audio title, so this toast reads the same as the one for voiceMeeting.
            DEPRECATED_JOIN_VOICE -> ToastUtils.showToast(
                AppContextProvider.getAppContext(), ResourceUtils.getFormatString(
                    MeetingResources.StringRes.meeting_toast_not_support,
                    MeetingResources.StringRes.meeting_title_audio
                )
            )


            else -> return false
        }
        // Only hosts matched above reach this point; others return false inside the when.
        return true
    }
}
