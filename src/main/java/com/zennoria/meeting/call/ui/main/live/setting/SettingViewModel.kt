/*
 * Holds the meeting title for the settings screen. It is seeded from meetingCtoModel.title on
 * creation, then updated by a listener that stays registered with the MeetingHelper singleton for
 * the life of the view model.
 */
package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.helper.MeetingListener.MeetingListenerAdapter
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SettingViewModel(application: Application) : ChildMeetingViewModel(application) {

    val meetingTitleLiveData = ThreadMutableLiveData<String>()

    private val titleListener = TitleListener()

    init {
        MeetingHelper.getInstance().addListener(titleListener)
        meetingTitleLiveData.setValueIfChanged(meetingCtoModel.title)
    }

    override fun onCleared() {
        super.onCleared()

        // This pairs with the registration in init. The inner listener holds a reference to this
        // view model, so leaving it registered would keep the view model reachable from the
        // singleton.
        MeetingHelper.getInstance().removeListener(titleListener)
    }

    private inner class TitleListener : MeetingListenerAdapter() {
        override fun onTitleChanged(title: String?) {
            super.onTitleChanged(title)
            meetingTitleLiveData.setValueIfChanged(title)
        }
    }
}
