/*
 * Renders the portrait live video surface for the user that cameraLiveData names as on camera.
 * When that user's camera is off, it shows their avatar; when it is on, it binds a view from a
 * VideoViewContainer to MeetingHelper's render controller and uses the container's tag to avoid
 * binding the same uid twice. The uid is stored in currentUid and shared with the volume and debug
 * observers, which act only for that user.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melvenix.android.image.ImageLoader
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.widget.VideoViewContainer

/**
 * - 直播竖屏Surface
 */
class LivePortraitSurfaceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.meeting_fra_live_portrait_surface, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = MeetingViewModel.get(activity)
        //点击事件
        ClickHelper.bindClick(view) {
            // A tap anywhere on the root view is forwarded to onSurfaceTap.
            viewModel.onSurfaceTap()
        }

        //摄像头信息
        viewModel.liveGroup.cameraLiveData.observe(viewLifecycleOwner, Observer {
            //直播当前上镜人
            currentUid = it.uid

            if (it.cameraStatus == 0) {
                //状态关闭，隐藏VVC，显示关闭头像背景
                requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc).close()
                // Clearing the tag makes the tag check below fail when the same uid turns its
                // camera on again, so the render is bound again.
                requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc).tag = null
                requireView().findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar).visibility =
                    View.VISIBLE
                ImageLoader.display(context, viewModel.getAvatarUrl(it.userId), R.mipmap.meeting_rect_avatar,
                    requireView().findViewById(R.id.meeting_fra_live_portrait_surface_avatar))
            } else {
                //状态开启，隐藏关闭头像背景，加载VVC
                requireView().findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar).visibility =
                    View.GONE
                val vvc = requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc)
                // The tag holds the last bound uid. For example, two "on" updates for uid A bind
                // only once, while A followed by B closes the old view and binds B.
                if (vvc.tag != it.uid) {
                    // 如果当前上镜人发生变化
                    vvc.close()
                    vvc.tag = it.uid
                    val renderController = MeetingHelper.instance.renderController
                    renderController.setRender(vvc.obtainView(false), it.uid, viewModel.getUserName(it.uid),
                        MeetingHelper.instance.isVideoOn(it.uid)
                    )
                }
            }
        })

        //音量信息
        viewModel.liveGroup.audioLiveData.observeCallback(viewLifecycleOwner) {
            // Volume is passed on only when video is on for that uid and it is the current
            // on-camera user; it.second is converted with toInt().
            if (MeetingHelper.instance.isVideoOn(it.first) && TextUtils.equals(currentUid, it.first)) {
                val renderController = MeetingHelper.instance.renderController
                renderController.setVolume(currentUid, it.second!!.toInt())
            }
        }
        //Debug刷新
        viewModel.liveGroup.debugVisibleLiveData.observeCallback(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).visibility =
                if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        viewModel.liveGroup.debugInfoLiveData.observeCallback(viewLifecycleOwner) {
            // The debug view's visibility, set by debugVisibleLiveData, decides whether an update
            // is applied, so info that arrives while the view is hidden is dropped, not stored.
            if (requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).visibility == View.VISIBLE) {
                // 如果显示，说明这时候是开启了debug模式
                val info = it[MeetingHelper.instance.getDebugKey(currentUid)]
                // If the map has no entry for the key, the previous debug text stays.
                info?.let {
                    // 可能没有对应的调试信息
                    requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).text =
                        info.getDebugText()
                }
            }
        }
    }

    /**
     * Starts empty and is replaced on every cameraLiveData update.
     */
    private var currentUid: String = ""

    companion object factory {

        fun newInstance() =
            LivePortraitSurfaceFragment()
    }
}
