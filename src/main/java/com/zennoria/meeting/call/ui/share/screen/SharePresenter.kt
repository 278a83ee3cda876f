package com.zennoria.meeting.call.ui.share.screen

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.ShareScreenModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.share.ShareControls
import com.zennoria.meeting.call.ui.widget.VideoViewContainer

/**
 * 共享屏幕的画面：把共享人的视频流 (uid) 画进铺满的容器，释放时解绑
 */
class SharePresenter(
    private val viewModel: MeetingViewModel,
    private val fragment: Fragment,
    private val view: View,
    private val portrait: Boolean,
    private val model: ShareScreenModel
) {

    private var container: VideoViewContainer? = null

    fun start() {
        ShareControls.bind(viewModel, fragment, view)
        val uid = model.uid ?: return
        val videoViewContainer = VideoViewContainer(view.context)
        // 画面放在控制栏之下
        (view as ViewGroup).addView(videoViewContainer, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        MeetingHelper.getInstance().renderController.setVideoView(videoViewContainer.obtainView(false), uid, false)
        container = videoViewContainer
    }

    fun release() {
        val videoViewContainer = container ?: return
        MeetingHelper.getInstance().renderController.setVideoView(null, model.uid ?: return, false)
        videoViewContainer.close()
        (view as ViewGroup).removeView(videoViewContainer)
        container = null
    }
}
