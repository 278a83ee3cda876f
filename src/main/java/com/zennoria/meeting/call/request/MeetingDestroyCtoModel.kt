package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 销毁会议的返回：会议纪要等的轻应用短链
 */
data class MeetingDestroyCtoModel(
    var shortHandUrl: String = "",
    var shortHandAppId: String = "",
    var shortHandTitle: String = ""
) : IProguardKeeper
