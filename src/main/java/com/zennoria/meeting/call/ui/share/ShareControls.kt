/*
 * Sets up the meeting bars of a sharing screen. When the fragment is nested in a parent fragment,
 * both bars are hidden and never bound. Only a top-level fragment binds the top bar, with the view
 * model's title, and the bottom bar.
 */
package com.zennoria.meeting.call.ui.share

import android.view.View
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.widget.MeetingBottomControlLayout
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout

/**
 * 共享画面上的会议控制栏：共享占了会议页时绑定顶部栏和底部栏（麦克风、摄像头、成员、更多）；
 * 直播竖屏的共享在直播自己的控制层之下，不显示
 */
object ShareControls {

    fun bind(viewModel: MeetingViewModel, fragment: Fragment, view: View) {
        val top = view.findViewById<MeetingTopControlLayout>(R.id.meeting_fra_share_top_control)
        val bottom = view.findViewById<MeetingBottomControlLayout>(R.id.meeting_fra_share_bottom_control)
        // Returning early keeps the hidden bars unbound.
        if (fragment.parentFragment != null) {
            top.visibility = View.GONE
            bottom.visibility = View.GONE
            return
        }
        top.bind(viewModel, fragment, true)
        top.setTitle(viewModel.title)
        bottom.bind(viewModel, fragment)
    }
}
