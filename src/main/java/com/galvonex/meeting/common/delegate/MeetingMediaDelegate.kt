/*
 * Reports media as in use exactly when MeetingCallManager is not idle.
 */
package com.galvonex.meeting.common.delegate

import com.galvonex.delegate.MediaDelegate
import com.galvonex.meeting.common.core.MeetingCallManager

class MeetingMediaDelegate : MediaDelegate {
    override fun isUsingMedia(): Boolean {
        return !MeetingCallManager.getInstance().isIdle
    }

}
