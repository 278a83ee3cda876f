/*
 * Full-screen incoming meeting call screen. It reads an IMeetingCalling from its launch intent and
 * hands it to MeetingCallingViewModel. It shows the caller's avatar, name, department and title,
 * and routes the refuse and accept buttons to the view model. Any value emitted by the view
 * model's callingState closes the screen, and its toast messages appear through MeetingToast. On
 * destroy it removes that observer and tells MeetingCallManager the calling screen is gone.
 */
package com.galvonex.meeting.common.call

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.melvenix.android.ui.StartThrottle
import com.galvonex.meeting.common.R
import com.galvonex.meeting.common.core.MeetingCallManager
import com.galvonex.meeting.common.core.MeetingToast
import com.galvonex.meeting.common.widget.PhoneIconView
import com.galvonex.utils.ClickHelper
import com.galvonex.utils.GlideRequestBuilder

/**
 * Description：等待会议响铃
 *
 */
class MeetingCallingActivity : MelveNixFragmentActivity() {

    companion object Launcher {

        @JvmStatic
        fun createIntent(context: Context?, calling: IMeetingCalling?): Intent {
            val intent = Intent(context, MeetingCallingActivity::class.java)
            intent.putExtra("MEETING_CALLING", calling)
            // Lets callers start it from a non-activity context; onCreate reads the call back with
            // getSerializableExtra under the same key.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    private val callingViewModel by lazy { MeetingCallingViewModel.get(this) }

    private val toastHelper by lazy { MeetingToast(this, R.dimen.meeting_common_toast_margin_bottom_phone) }

    private var callingInfo: IMeetingCalling? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_act_calling)
        // Keeps the display on while the call screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StartThrottle.setFullScreenBar(this)
            StartThrottle.setStatusBarColor(this, android.R.color.transparent, false)
        }

        // The layout resource must be set before inflate, which replaces the stub with the calling
        // buttons' view.
        findViewById<ViewStub>(R.id.meeting_fra_phone_vs).setLayoutResource(R.layout.meeting_vs_calling)
        findViewById<ViewStub>(R.id.meeting_fra_phone_vs).inflate()

        // Without the extra the screen finishes at once, and no views are bound and no observers
        // are added.
        intent.getSerializableExtra("MEETING_CALLING")?.let {
            callingInfo = it as IMeetingCalling
            callingViewModel.setCallingInfo(callingInfo)
            bindCallingInfo()
            observeCallingState()
            bindActionButtons()
        } ?: finish()
    }

    private fun bindCallingInfo() {
        callingInfo?.run {
            GlideRequestBuilder.fromActivity(this@MeetingCallingActivity)
                .setPlaceholderWithBorder()
                .setUrlWithSpec(avatar)
                .into(findViewById<ImageView>(R.id.meeting_fra_phone_avatar))
            findViewById<TextView>(R.id.meeting_fra_phone_name).text = name
            findViewById<TextView>(R.id.meeting_fra_phone_part).text = department
            findViewById<TextView>(R.id.meeting_fra_phone_time).text = title

            // Loads the same avatar again, blurred and tinted, as the full-screen backdrop.
            GlideRequestBuilder.fromActivity(this@MeetingCallingActivity)
                .setBlurRadius()
                .setTintColor(R.color.fcu4_95)
                .setUrlWithSpec(avatar)
                .into(findViewById<ImageView>(R.id.meeting_fra_phone_background))

            // The refuse button's label comes from the calling info's rejectTextResId.
            findViewById<PhoneIconView>(R.id.meeting_vs_calling_refuse).setText(rejectTextResId)
        }
    }

    private fun bindActionButtons() {
        ClickHelper.setClickAction(findViewById<PhoneIconView>(R.id.meeting_vs_calling_refuse)) {
            callingViewModel.refuse(this)
        }
        ClickHelper.setClickAction(findViewById<PhoneIconView>(R.id.meeting_vs_calling_accept)) {
            callingViewModel.accept(this)
        }
    }


    private fun observeCallingState() {
        callingViewModel.callingState
            .observeForever(callingObserver)
        callingViewModel.toastMessage.observeCallback(this) { toastHelper.show(it) }
    }

    /**
     * Ignores the Boolean value: any emission, true or false, finishes the activity.
     */
    private val callingObserver = Observer<Boolean> { finish() }

    override fun onDestroy() {
        super.onDestroy()
        callingViewModel.callingState.removeObserver(callingObserver)
        MeetingCallManager.getInstance().onCallingDestroyed()
    }

    /**
     * Left empty, so the back key does not dismiss the call screen; the user has to accept or
     * refuse.
     */
    override fun onBackPressed() {
    }
}
