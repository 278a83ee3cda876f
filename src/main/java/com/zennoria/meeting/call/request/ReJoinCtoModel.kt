package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 重连的返回；status 2 表示会议已结束
 */
data class ReJoinCtoModel(
    var status: Int = 0,
    var token: String? = null,
    var messageToken: String? = null
) : IProguardKeeper
