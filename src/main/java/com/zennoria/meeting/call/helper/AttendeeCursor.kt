package com.zennoria.meeting.call.helper

/**
 * 参会人分页的游标：上一页最后一条的 id 和加入时间；默认值表示从第一页开始
 */
data class AttendeeCursor(val lastId: String? = null, val lastJoinTime: Long = 0)
