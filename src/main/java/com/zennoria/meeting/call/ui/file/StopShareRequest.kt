/*
 * Callback for the quit-share request; it adds nothing to the base state-update handling.
 */
package com.zennoria.meeting.call.ui.file

import com.zennoria.meeting.call.request.MeetingStateCallback

/**
 * Description: 通用 -- 退出共享文件
 *
 */
class StopShareRequest : MeetingStateCallback() {

    override fun onStateUpdated() {
        super.onStateUpdated()

    }
}
