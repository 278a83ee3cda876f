/*
 * Inflates the apply-to-speak button from a ViewStub and keeps it in step with the meeting's
 * handUp LiveData. The label follows handUp, and a click sends either a cancel request or an apply
 * request for the room, setting handUp only when that request succeeds. The button is hidden in
 * landscape and shown otherwise. onConfigurationChanged has an effect only after init has inflated
 * the view.
 */
package com.zennoria.meeting.call.ui.apply

import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.utils.click
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * 业务发起的会议中的申请发言按钮：未连麦的参会人申请连麦或取消申请，只在竖屏显示
 */
class ApplyHelper {

    private var applyView: View? = null

    fun init(activity: FragmentActivity, viewStub: ViewStub, owner: LifecycleOwner, viewModel: MeetingViewModel?) {
        // Without a view model nothing is inflated, so applyView stays null and later orientation
        // changes do nothing.
        val model = viewModel ?: return
        val view = viewStub.inflate()
        applyView = view
        val textView = view.findViewById<TextView>(R.id.meeting_vs_apply_tv)
        model.meetingLiveData.handUp.observe(owner) { handUp ->
            textView.setText(if (handUp == true) R.string.meeting_apply_cancel else R.string.meeting_apply_speak)
        }
        textView.click {
            val roomId = model.meetingCtoModel.roomId
            val handUp = model.meetingLiveData.handUp
            // The request is chosen from handUp at click time; a request that does not succeed
            // leaves handUp and the label unchanged.
            if (handUp.value == true) {
                MeetingRequestApi.cancelApplyMike(roomId, object : StringRequest() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        handUp.value = false
                    }
                })
            } else {
                MeetingRequestApi.applyMike(roomId, object : StringRequest() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        handUp.value = true
                    }
                })
            }
        }
        updateVisibility(activity.resources.configuration)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        updateVisibility(newConfig)
    }

    private fun updateVisibility(config: Configuration) {
        applyView?.visibility = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }
}
