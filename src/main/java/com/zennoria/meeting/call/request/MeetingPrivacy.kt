package com.zennoria.meeting.call.request

data class MeetingPrivacy(
    // 隐私等级
    var privacy: Int?,
    // 允许转发
    var forward: Int?,
    // 展示连接状态
    var displayConnect: Int?,
) {
    /**
     * Only a privacy value of exactly 0 counts as public, so a null privacy is treated as not
     * public.
     */
    fun isPublic(): Boolean {
        return privacy == 0
    }
}
