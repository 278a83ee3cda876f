/*
 * Shows short custom toasts on meeting screens, placed at the bottom with a margin read from a
 * dimension resource.
 */
package com.galvonex.meeting.common.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.flyco.roundview.RoundTextView
import com.galvonex.meeting.common.R

/**
 * Description：会议的Toast
 */
class MeetingToast(
    private val activity: Activity,
    private val marginBottomRes: Int = R.dimen.meeting_common_toast_margin_bottom
) {
    private val tag = MeetingToast::class.java.simpleName
    private var toast: Toast? = null

    fun show(msg: String) {
        // Cancels the previous toast, so a new message replaces it instead of queueing behind it.
        toast?.cancel()
        val toast = Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.meeting_toast, null)
        val textView = layout.findViewById<RoundTextView>(R.id.meeting_toast_tv)

        textView.text = msg
        toast.setView(layout)
        // getDimension returns pixels and toInt truncates, so 24.7 px becomes a 24 px offset above
        // the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, activity.resources.getDimension(marginBottomRes).toInt())
        toast.show()
        this.toast = toast
    }

}
