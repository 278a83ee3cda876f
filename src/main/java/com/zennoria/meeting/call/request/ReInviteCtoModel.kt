package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 重新邀请全部的返回：被邀请的人
 */
data class ReInviteCtoModel(
    var list: List<String> = emptyList()
) : IProguardKeeper
