/*
 * Describes a call to set up, with optional invitees and business fields.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

import com.zennoria.meeting.call.CallMeetingHelper

data class EstablishCtoInfo(
    val meetingType: Int,
    val muteRing: Boolean,
    val inviteeIds: MutableList<String>? = null,
    val groupId: String? = null,
    val bizId: String? = null,
    val bizType: String? = null,
    val support: String = CallMeetingHelper.meetingSdkManager.supportType,
) : IProguardKeeper
