package com.zennoria.meeting.call.helper

import com.zennoria.meeting.call.request.MeetingPrivacy

/**
 * 会议页用到的会议数据
 */
class MeetingDataHelper {

    /**
     * 会议的隐私设置
     */
    data class Data(val privacy: MeetingPrivacy?)
}
