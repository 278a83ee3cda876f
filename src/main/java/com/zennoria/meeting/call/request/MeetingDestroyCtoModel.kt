package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 销毁会议的返回：会议纪要等的轻应用短链
 */
data class MeetingDestroyCtoModel(
    var shortHandUrl: String? = null,
    var shortHandAppId: String? = null,
    var shortHandTitle: String? = null
) : IProguardKeeper
