/*
 * Holds the room's privacy settings as one mutable MeetingPrivacy and mirrors it to
 * privacyLiveData. loadPrivacy replaces the held object with the server's copy. Each update method
 * sends one setting and, only on success, changes the held object and republishes it. Toggles
 * compute their target from the held object, so before a successful load they start from the
 * default.
 */
package com.zennoria.meeting.call.ui.main.live.privacy

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.ToastResponseListener
import com.zennoria.meeting.call.request.MeetingPrivacy
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

/**
 * 隐私设置界面的 ViewModel。
 */
class SetPrivacyViewModel(application: Application) : ChildMeetingViewModel(application) {

    val privacyLiveData = ThreadMutableLiveData<MeetingPrivacy>()

    /**
     * This default is used until loadPrivacy succeeds, so any toggle made before the load computes
     * from these values.
     */
    private var privacy = MeetingPrivacy(0, 1, 1)

    fun loadPrivacy() {
        MeetingRequestApi.getMeetingSetting(roomId, object : ToastResponseListener<MeetingPrivacy>() {
            override fun onSuccess(result: MeetingPrivacy) {
                super.onSuccess(result)
                privacy = result
                postPrivacy()
            }
        })
    }

    fun updateLookAll(lookAll: Boolean) {
        MeetingRequestApi.setPrivacy(roomId, lookAll, object : ToastResponseListener<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // 0: everyone can watch, 3: only via link
                privacy.setPrivacy(if (lookAll) {
                    0
                } else {
                    3
                })
                postPrivacy()
            }
        })
    }

    fun toggleForward() {
        // Null or any non-zero value counts as on and requests 0; only 0 requests 1. For example,
        // forward = 2 sends 0 and forward = 0 sends 1.
        val forward = if (privacy.forward == null || privacy.forward != 0) {
            0
        } else {
            1
        }
        MeetingRequestApi.setForward(roomId, forward, object : ToastResponseListener<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // The held object is changed in place, and postPrivacy then republishes that same
                // instance.
                privacy.setForward(forward)
                postPrivacy()
            }
        })
    }

    fun toggleApply() {
        // Uses the same flip rule as forward: null or non-zero sends 0, and 0 sends 1.
        val display = if (privacy.displayConnect == null || privacy.displayConnect != 0) {
            0
        } else {
            1
        }
        MeetingRequestApi.setDisplayConnect(roomId, display, object : ToastResponseListener<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                privacy.setDisplayConnect(display)
                postPrivacy()
            }
        })
    }

    private fun postPrivacy() {
        // Publishes the held instance itself, so observers share the object that later updates
        // change in place.
        privacyLiveData.value = privacy
    }
}
