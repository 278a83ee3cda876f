/*
 * Holds a meeting as the server returns it, with the media provider's room details in the nested
 * SdkInfo. Behaviour comes from the single meetingType code: the type checks, the display name and
 * the resource lookup all read that integer. A new type code must therefore be added to the range
 * in isSupportType and to getMeetingTypeResId, or it shows under the video title.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import com.melvenix.android.util.ResourceUtils
import com.zennoria.meeting.call.R
import java.io.Serializable

/**
 * 会议信息：preEstablish、preJoin 的返回
 * meetingType：1 视频会议，2 直播，3 语音会议，4 语音通话
 * summary：会议有速记，shortHandInfoUrl 为查看速记的地址
 */
data class MeetingCtoModel(
    var roomId: String = "",
    var title: String? = null,
    var meetingType: Int = 1,
    var hostUserId: String? = null,
    var creatorUserId: String? = null,
    var isHost: Boolean = false,
    var isCreator: Boolean = false,
    var bizType: String? = null,
    var sdk: SdkInfo = SdkInfo(),
    var inviteeUserIds: List<String>? = null,
    var relateGroupId: String? = null,
    var summary: Boolean = false,
    var shortHandInfoUrl: String? = null
) : IProguardKeeper, Serializable {

    /**
     * 音视频服务商的房间信息
     */
    data class SdkInfo(
        var providerType: Int = 0,
        var providerRoomId: String = "",
        var appId: String? = null,
        var token: String? = null,
        var uid: String = ""
    ) : IProguardKeeper, Serializable

    /**
     * 会议名：没有标题时为会议类型的名称，如 视频会议
     */
    val meetingName: String
        get() = if (title.isNullOrEmpty()) ResourceUtils.getString(getMeetingTypeResId(meetingType)) else title!!

    /**
     * 该用户是否为主持人
     */
    fun isHost(userId: String?) = userId != null && userId == hostUserId

    /**
     * Type 4 is the phone-style call; the check sits in the companion so a bare type code can be
     * tested too.
     */
    fun isPhoneMeeting() = isAudioCommunication(meetingType)

    fun isLiveMeeting() = meetingType == 2

    /**
     * 主持人模式：上麦要申请并由主持人同意，直播会议是这种模式
     */
    fun isHostMode() = isLiveMeeting()

    /**
     * True only when this user is host of a live meeting, because host mode is live-only.
     */
    val isMyHostMode: Boolean
        get() = isHost && isHostMode()

    /**
     * Video is carried by video meetings (1) and live broadcasts (2); types 3 and 4 are audio
     * only.
     */
    fun isContainVideo() = meetingType == 1 || meetingType == 2

    /**
     * 由业务（如审批）发起的会议
     */
    fun containApplyBiz() = !bizType.isNullOrEmpty()

    companion object {
        @JvmStatic
        fun isAudioCommunication(meetingType: Int) = meetingType == 4

        @JvmStatic
        fun isSupportType(meetingType: Int) = meetingType in 1..4

        @JvmStatic
        fun getMeetingTypeResId(meetingType: Int): Int {
            // Any code other than 2, 3 or 4, including unsupported ones such as 0 or 5, falls back
            // to the video meeting title.
            return when (meetingType) {
                2 -> R.string.meeting_title_live
                3 -> R.string.meeting_title_audio
                4 -> R.string.meeting_title_phone
                else -> R.string.meeting_title_video
            }
        }
    }
}
