package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 心跳返回的会议状态；status 2 表示会议已结束
 */
data class MeetingStateBean(
    var status: Int = 0,
    var hostUserId: String? = null,
    var title: String? = null,
    var mainUserId: String? = null,
    var conMikeUsers: List<MeetingUserStatusModel>? = null,
    var duration: Long = 0
) : IProguardKeeper
