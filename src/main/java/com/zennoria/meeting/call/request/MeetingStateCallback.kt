/*
 * Meeting-state response listener: after the parent's success handling it calls the onStateUpdated
 * hook, then hands a non-null result to MeetingHelper.
 */
package com.zennoria.meeting.call.request

import com.galvonex.meeting.common.request.ToastResponseListener
import com.zennoria.meeting.call.helper.MeetingHelper

open class MeetingStateCallback : ToastResponseListener<MeetingStateBean>() {

    override fun onSuccess(result: MeetingStateBean?) {
        super.onSuccess(result)
        handleMeetingState(result)
    }

    protected fun handleMeetingState(result: MeetingStateBean?) {
        // The hook fires even when the result is null.
        onStateUpdated()
        result?.let {
            MeetingHelper.getInstance().updateMeetingState(it, false)
        }
    }

    open fun onStateUpdated() {

    }
}
