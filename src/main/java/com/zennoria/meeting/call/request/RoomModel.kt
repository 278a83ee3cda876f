package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 进行中的会议
 */
data class RoomModel(
    var id: String = "",
    var title: String? = null,
    var meetingType: Int = 1,
    var userCount: Int = 0,
    var duration: Long = 0,
    var creatorUserId: String? = null,
    var creatorName: String? = null,
    var creatorAvatar: String? = null
) : IProguardKeeper
