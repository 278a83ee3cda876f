package com.zennoria.meeting.call.request

import com.galvonex.meeting.common.push.AbsMeetingPushImpl
import com.galvonex.request.IProguardKeeper

/**
 * 会议（通话）状态；status 0 呼叫中，1 进行中，2 已结束
 */
data class RoomStatusModel(
    var id: String = "",
    var meetingType: Int = 4,
    var status: Int = 0,
    var creatorUserId: String? = null
) : IProguardKeeper, AbsMeetingPushImpl.CallingContext
