package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 会议的目标用户
 */
data class TargetCtoModel(
    var list: List<MeetingUserStatusModel> = emptyList()
) : IProguardKeeper
