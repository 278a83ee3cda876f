package com.zennoria.meeting.call

import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager

/**
 * Description：会议模块的公共入口
 */
object CallMeetingHelper {

    /**
     * 音视频SDK管理，第一次使用时初始化
     */
    val meetingSdkManager: MeetingSdkManager
        get() = MeetingCallConfig.getMeetingSdkManager()
}
