/*
 * Tracks this device's mic, camera and mic-link state, plus a flag for waiting on the host. Each
 * mic or camera change becomes the SDK's local mute call with the opposite value. The local flag
 * is set first and the SDK call follows.
 */
package com.zennoria.meeting.call.helper

import com.zennoria.meeting.sdk.basis.RenderController

/**
 * 本机设备状态：麦克风、摄像头、是否已连麦，以及向主持人申请连麦的等待状态。
 * 开关通过音视频 SDK 生效。
 */
class LocalDeviceHelper(
    private val renderController: RenderController,
    private var micOpen: Boolean,
    private var cameraOpen: Boolean,
    private var connected: Boolean
) {

    private var waitingForHost = false

    fun isMicOpen() = micOpen

    fun isCameraOpen() = cameraOpen

    fun isConnected() = connected

    fun isWaitingForHost() = waitingForHost

    /**
     * 连麦与否以服务器的连麦列表为准
     */
    fun setConnected(connected: Boolean) {
        // Only true clears waitingForHost; passing false leaves any pending wait untouched.
        this.connected = connected
        if (connected) waitingForHost = false
    }

    fun openMic() {
        micOpen = true
        renderController.muteLocalAudio(false)
    }

    fun closeMic() {
        micOpen = false
        renderController.muteLocalAudio(true)
    }

    fun openCamera() {
        cameraOpen = true
        renderController.muteLocalVideo(false)
    }

    fun closeCamera() {
        cameraOpen = false
        renderController.muteLocalVideo(true)
    }

    /**
     * 下麦：关掉麦克风和摄像头，不再推流
     */
    fun disconnect() {
        // Both close calls send mute(true) to the SDK before the link and wait flags are cleared.
        closeMic()
        closeCamera()
        connected = false
        waitingForHost = false
    }

    /**
     * 已连麦可直接发起（回调 true）；未连麦时记为等待主持人同意，回调 false
     */
    fun checkHostStatus(callback: (Boolean) -> Unit) {
        // The callback runs synchronously on the caller's thread in both branches.
        if (connected) {
            callback(true)
        } else {
            waitingForHost = true
            callback(false)
        }
    }
}
