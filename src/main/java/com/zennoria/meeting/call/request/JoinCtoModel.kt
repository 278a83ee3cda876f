package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * establish、join 的返回：进入音视频房间所需的凭证
 */
data class JoinCtoModel(
    var token: String? = null,
    var uid: String? = null,
    var messageToken: String? = null,
    var pushStreamUrl: String? = null
) : IProguardKeeper
