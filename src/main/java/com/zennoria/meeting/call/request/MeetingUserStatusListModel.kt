/*
 * One page of participants; createErrorInstance returns an empty page with isError set, so a
 * failed load can be told apart from an empty result.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * 参会人分页列表；lastId 为下一页的起点
 */
data class MeetingUserStatusListModel(
    var list: MutableList<MeetingUserStatusModel> = mutableListOf(),
    var total: Int = 0,
    var lastId: String? = null,
    var isHadMore: Boolean = false,
    var isError: Boolean = false
) : IProguardKeeper {

    companion object {
        @JvmStatic
        fun createErrorInstance() = MeetingUserStatusListModel(isError = true)
    }
}
