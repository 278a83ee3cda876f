/*
 * Drives the mute screen by sending room-scoped mute requests and publishing their results through
 * three streams: the full muted list, the id of a user just unmuted, and the mute-all flag. The
 * mute-all state lives in the MeetingCounter singleton. It is read for the initial value and on
 * each toggle, and written only after the server confirms. Every LiveData update happens inside an
 * onSuccess override.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.ToastResponseListener
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.MeetingUserStatusListModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingCounter

/**
 * 禁言界面的 ViewModel，可支持全员禁言，指定禁言和取消禁言。
 */
class MuteUserViewModel(application: Application) : ChildMeetingViewModel(application) {

    val mutedUsersLiveData = ThreadMutableLiveData<List<MeetingUserStatusModel>>()
    val removedUserIdLiveData = ThreadMutableLiveData<String>()
    val muteAllLiveData = ThreadMutableLiveData<Boolean>()

    init {
        // Seeds the switch from the singleton, so the screen shows the mute-all state before any
        // request.
        muteAllLiveData.setValueIfChanged(MeetingCounter.getInstance().isMuteAll)
    }

    fun toggleMuteAll() {
        // The target is the inverse of the singleton's value, so true sends muted = false. The
        // singleton only changes on success, which means two taps before the first response both
        // send the same target.
        val muted = !MeetingCounter.getInstance().isMuteAll
        MeetingRequestApi.setMuteAll(roomId, muted, object : ToastResponseListener<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Both the singleton and the LiveData get the confirmed value, so the next toggle
                // computes from it.
                MeetingCounter.getInstance().setMuteAll(muted)
                muteAllLiveData.setValueIfChanged(muted)
            }
        })
    }

    fun setUserMuted(userId:String,muted:Boolean) {
        MeetingRequestApi.setMuteUser(roomId, muted, userId, UserMuteCallback(muted,this,userId))
    }

    fun loadMutedUsers() {
        MeetingRequestApi.getMuteUsers(roomId, object : ToastResponseListener<MeetingUserStatusListModel>() {
            override fun onSuccess(result: MeetingUserStatusListModel) {
                super.onSuccess(result)
                // Replaces the whole list, and the activity clears and refills its copy.
                mutedUsersLiveData.value = result.list
            }
        })
    }

    /**
     * Carries the requested flag and the user id into onSuccess. Only a successful unmute
     * publishes the id, which the activity uses to remove that row; a successful mute publishes
     * nothing.
     */
    class UserMuteCallback (val muted:Boolean, val model: MuteUserViewModel, val userId:String):ToastResponseListener<String>(){

        override fun onSuccess(result: String) {
            super.onSuccess(result)
            if(!muted){
                model.removedUserIdLiveData.value = userId
            }
        }
    }
}
