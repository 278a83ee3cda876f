package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 参会人状态；状态字段 1 为是，0 为否
 */
data class MeetingUserStatusModel(
    var userId: String = "",
    var uid: String = "",
    var wbUserId: String? = null,
    var personName: String? = null,
    var personAvatar: String? = null,
    var personCompanyName: String? = null,
    var cameraStatus: Int = 0,
    var mikeStatus: Int = 0,
    var conMikeStatus: Int = 0,
    var applyStatus: Int = 0,
    var inviteStatus: Int = 0,
    var lastJoinTime: Long = 0,
    /**
     * 本地发出邀请的时间，0 表示未在本地邀请
     */
    var localInvite: Long = 0
) : IProguardKeeper, Cloneable {

    val isHadVideo: Boolean
        get() = cameraStatus == 1

    val isHadAudio: Boolean
        get() = mikeStatus == 1

    val isConMike: Boolean
        get() = conMikeStatus == 1

    val isInviting: Boolean
        get() = inviteStatus == 1

    val isLocalInviting: Boolean
        get() = localInvite > 0

    fun isApplyMike() = applyStatus == 1

    fun setApplyMike(apply: Boolean) {
        applyStatus = if (apply) 1 else 0
    }

    public override fun clone(): MeetingUserStatusModel = copy()
}
