package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.attendee.NoLiveAttendeeActivity
import com.zennoria.meeting.call.ui.main.video.VideoMoreDialogFragment

/**
 * 视频会议底部的控制栏：麦克风、摄像头、成员、更多
 */
class MeetingBottomControlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mikeView = MeetingBottomFunctionView(context)
    private val cameraView = MeetingBottomFunctionView(context)
    private val attendeeView = MeetingBottomFunctionView(context)
    private val moreView = MeetingBottomFunctionView(context)

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.meeting_video_bottom_navigation)
        for (view in listOf(mikeView, cameraView, attendeeView, moreView)) {
            addView(view, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        mikeView.setText(R.string.meeting_function_mike)
        cameraView.setText(R.string.meeting_function_camera)
        attendeeView.setText(R.string.meeting_function_attendee)
        attendeeView.setImageResource(R.drawable.team_linear)
        moreView.setText(R.string.meeting_function_more)
        moreView.setImageResource(R.drawable.more_btn_other)
    }

    fun bind(viewModel: MeetingViewModel, fragment: Fragment) {
        ClickHelper.onClick(mikeView.clickView) { viewModel.toggleMike() }
        ClickHelper.onClick(cameraView.clickView) { viewModel.toggleCamera() }
        ClickHelper.onClick(attendeeView.clickView) { NoLiveAttendeeActivity.start(fragment.requireActivity()) }
        ClickHelper.onClick(moreView.clickView) {
            VideoMoreDialogFragment.newInstance().show(fragment.childFragmentManager, VideoMoreDialogFragment.getTag())
        }
        // 1 为麦克风开着
        viewModel.getMikeStateData().observe(fragment, Observer {
            mikeView.setImageResource(if (it == 1) R.drawable.meeting_surface_mike_on else R.drawable.meeting_surface_mike_off)
        })
        // cameraMuted 里存的是摄像头是否开着
        viewModel.meetingLiveData().cameraMuted.observe(fragment, Observer {
            cameraView.setImageResource(if (it == true) R.drawable.camera_linear else R.drawable.meeting_cameraoff_linear)
        })
    }
}
