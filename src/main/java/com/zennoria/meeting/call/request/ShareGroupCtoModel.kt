package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 分享到会话的内容
 */
data class ShareGroupCtoModel(
    var title: String = "",
    var appName: String = "",
    var content: String = "",
    var cloudHubUrl: String = "",
    var icon: String = ""
) : IProguardKeeper
