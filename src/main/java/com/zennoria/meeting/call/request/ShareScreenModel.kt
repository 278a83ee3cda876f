package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * 正在共享屏幕的参会人
 */
data class ShareScreenModel(
    val userId: String? = null,
    val uid: String? = null
) : IProguardKeeper, Serializable
