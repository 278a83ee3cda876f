/*
 * Wraps the SDK RenderController for the meeting screen. setRender, renderVideo and setVideoView
 * either bind a user's stream to a SurfaceView with fit scaling or close it. setVolume keeps each
 * uid's last reported volume in volumeMap.
 */
package com.zennoria.meeting.call.helper

import android.view.SurfaceView
import com.zennoria.meeting.call.ui.main.VolumeMap
import com.zennoria.meeting.sdk.basis.RenderController
import com.zennoria.meeting.sdk.basis.VideoStreamType

/**
 * 会议画面用的渲染入口：把参会人的视频绑到界面上的 SurfaceView，并记下各人的音量
 */
class MeetingRenderController(private val renderController: RenderController) {

    /**
     * 最近一次上报的音量，按 uid
     */
    val volumeMap = VolumeMap()

    /**
     * 直播上镜人：视频开着时渲染到 surfaceView，否则关掉该人的画面
     */
    fun setRender(surfaceView: SurfaceView, uid: String, name: String?, videoOn: Boolean) {
        if (videoOn) {
            // The final flag is always true here, the same value the other methods pass for
            // non-local users.
            renderController.renderView(surfaceView, uid, SCALE_FIT, true)
        } else {
            renderController.closeView(surfaceView, uid, true)
        }
    }

    fun setVolume(uid: String?, volume: Int) {
        // A null uid returns from the function before the map is touched, so it is never stored.
        volumeMap[uid ?: return] = volume
    }

    fun setUserVolume(uid: String?, volume: Int) {
        setVolume(uid, volume)
    }

    /**
     * @param streamType 0 为大流，其他为小流；本地画面不涉及流类型
     */
    fun renderVideo(surfaceView: SurfaceView, uid: String, streamType: Int, isLocal: Boolean) {
        if (!isLocal) {
            // Only remote users get a stream type: 0 selects HIGH and any other value selects LOW,
            // so 1 gives LOW.
            renderController.setRemoteVideoStreamType(uid, if (streamType == 0) VideoStreamType.HIGH else VideoStreamType.LOW)
        }
        renderController.renderView(surfaceView, uid, SCALE_FIT, !isLocal)
    }

    /**
     * surfaceView 为 null 时解除该人的画面
     */
    fun setVideoView(surfaceView: SurfaceView?, uid: String, isLocal: Boolean) {
        if (surfaceView == null) {
            // The final flag is !isLocal, so it is false for the local preview and true for remote
            // users.
            renderController.closeView(null, uid, !isLocal)
        } else {
            renderController.renderView(surfaceView, uid, SCALE_FIT, !isLocal)
        }
    }

    companion object {
        /**
         * 画面等比缩放、完整显示
         */
        private const val SCALE_FIT = 2
    }
}
