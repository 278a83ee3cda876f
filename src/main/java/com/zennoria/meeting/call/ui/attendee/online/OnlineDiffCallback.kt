package com.zennoria.meeting.call.ui.attendee.online

import com.zennoria.meeting.call.ui.main.video.GuestDiffCallback

/**
 * 在线参会人列表与视频嘉宾列表按同样的字段比较
 */
internal typealias OnlineDiffCallback = GuestDiffCallback
