/*
 * Attendee screen for live meetings. It puts a single online attendee fragment into a container
 * and keeps the title in step with conMikeCount.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import com.melvenix.android.util.ResourceUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.online.SingleOnlineAttendeeFragment

/**
 * 描述：直播会议参会人
 *
 */
internal class LiveAttendeeActivity : BaseAttendeeActivity() {

    /**
     * The companion is named launcher, so Kotlin calls LiveAttendeeActivity.start while Java calls
     * LiveAttendeeActivity.launcher.start.
     */
    companion object launcher {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LiveAttendeeActivity::class.java))
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.meeting_dialog_vs_attendee_live
    }

    override fun getTitleRes(): Int {
        return R.string.meeting_live_set_title
    }

    override fun setupViews() {
        super.setupViews()

        // The title shows a count of 1 until conMikeCount delivers a value.
        setTitle(ResourceUtils.getFormatString(
            R.string.meeting_live_format_attendee_count, 1
        ))

        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the transaction is not kept if that state is restored.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.meeting_dialog_attendee_live_fl,
                SingleOnlineAttendeeFragment.createInstance()
            )
            .commitAllowingStateLoss()

        // Every new count rebuilds the title through updateTitle.
        viewModel.conMikeCount.observeCallback(this) { updateTitle(it) }
    }

    private fun updateTitle(it: Int) {
        setTitle(ResourceUtils.getFormatString(
            R.string.meeting_live_format_attendee_count, it
        ))
    }
}
