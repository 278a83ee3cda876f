/*
 * Routes normal-scheme links whose host is "createCallMeeting" or "callMeeting" to a call-meeting
 * launcher or joiner, typed by the "type" query parameter.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.unify.CallJoinMeeting
import com.zennoria.meeting.call.unify.CallMeetingLauncher

class CallMeetingNormalSchemeDelegate : INormalSchemeDelegate {

    companion object {
        /**
         * 加入时，type 为类型, id 为会议 id
         */
        private const val CALL_MEETING = "callMeeting"

        private const val CREATE_CALL_MEETING = "createCallMeeting"
    }

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        // The type defaults to 1 when missing or not an integer. For example, type=abc is logged
        // and becomes 1.
        val type = try {
            uri.getQueryParameter("type")?.toInt() ?: 1
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            1
        }
        val host = uri.host
        // Hosts are matched case-sensitively. Joining passes the "id" query value, which may be
        // null, and marks the source as MSG.
        when (host) {
            CREATE_CALL_MEETING -> CallMeetingLauncher(type).createFromUriWithoutCallback(
                fragmentActivity,
                uri
            )
            CALL_MEETING -> CallJoinMeeting(type).join(
                fragmentActivity,
                uri.getQueryParameter("id"),
                IJoinMeeting.FromType.MSG
            )
            else -> return false
        }
        // Reached only by the two handled hosts; unknown hosts return false inside the when.
        return true
    }
}
