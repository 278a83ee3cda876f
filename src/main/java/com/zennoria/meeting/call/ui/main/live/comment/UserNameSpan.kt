/*
 * Clickable span over a commenter's name that draws it in the theme color and, when tapped,
 * reports the bound MeetingUserStatusModel to the listener.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel

class UserNameSpan(private val context: Context,
                   private val meetingUserStatusModel: MeetingUserStatusModel,
                   private val onClickListener: OnUserClickListener) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // Super is not called, so the default link underline is not applied; only the color is
        // set.
        ds.color = ContextCompat.getColor(context, MeetingResources.Color2.meeting_theme)
    }

    override fun onClick(widget: View) {
        onClickListener.onUserClick(meetingUserStatusModel)
    }

    interface OnUserClickListener {
        fun onUserClick(userStatus: MeetingUserStatusModel)
    }
}
