/*
 * Sends a new meeting title for the current roomId. Once the request reports success, it stores
 * the title in the MeetingHelper singleton and sets finishLiveData to true.
 */
package com.zennoria.meeting.call.ui.main.live.title

import android.app.Application
import com.galvonex.meeting.common.request.ToastResponseListener
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SetTitleViewModel(application: Application) : ChildMeetingViewModel(application) {

    fun updateTitle(title: String) {
        MeetingRequestApi.setTitle(roomId, title, SaveCallback(
                title = title,
                model = this
        ))
    }

    /**
     * A nested rather than inner class, so it reaches the view model only through the explicit
     * model field. It keeps the submitted title to apply on success.
     */
    private class SaveCallback(
            private val title: String,
            private val model: SetTitleViewModel
    ) : ToastResponseListener<String>() {

        override fun onSuccess(msg: String) {
            super.onSuccess(msg)
            MeetingHelper.getInstance().setTitle(title)
            model.finishLiveData.value = true
        }
    }
}
