package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 分享到会话的内容
 */
data class ShareGroupCtoModel(
    var title: String? = null,
    var appName: String? = null,
    var content: String? = null,
    var cloudHubUrl: String? = null,
    var icon: String? = null
) : IProguardKeeper
