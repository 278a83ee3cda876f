/*
 * Holds one module's result for the banner; errorInstance() builds a failed result with no banner
 * and an empty list.
 */
package com.galvonex.meeting.common.init

import com.galvonex.meeting.common.banner.MeetingBanner
import com.galvonex.meeting.common.list.AbsMeetingItem

/**
 * 一个模块进行中的会议：横幅（没有会议时为空）和列表；请求失败时 isError 为 true
 */
class BannerTip(
    val banner: MeetingBanner?,
    val list: List<AbsMeetingItem>,
    val isError: Boolean = false
) {
    companion object {
        @JvmStatic
        fun errorInstance() = BannerTip(null, emptyList(), true)
    }
}
