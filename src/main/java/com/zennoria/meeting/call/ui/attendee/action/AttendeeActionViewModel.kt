/*
 * Carries out per-attendee actions in a meeting: mic and camera control, disconnecting or kicking,
 * rejecting mike or video applications, transferring host and stopping the current share. Most
 * actions send a MeetingRequestApi request for the room, and several callbacks then update
 * MeetingCounter or MeetingHelper state and notify ShareManager. Two owned live data fields hand
 * values to the UI: the stop-share title and the user status. Toasts go through live data supplied
 * by the caller. When the target is the current user, closing mic or camera acts on the local
 * device without any request.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.app.Activity
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.user.UserUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.LocalDeviceHelper
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.MeetingStateCallback
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.share.manager.ShareManager
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity

/**
 * kickListener may be null, in which case a successful kick only posts the toast.
 */
class AttendeeActionViewModel(meetingCtoModel: MeetingCtoModel,
                              private val toastLiveData: ThreadMutableLiveData<String>,
                              private val kickListener: OnAttendeeKickedListener?) {

    private val dialogTitleLiveData = ThreadMutableLiveData<String>()
    private val meetingCtoModel: MeetingCtoModel
    private val userStatusLiveData = ThreadMutableLiveData<MeetingUserStatusModel>()
    /**
     * Assigned once in init from the MeetingHelper singleton, so a helper replaced there later is
     * not picked up here.
     */
    private val localDeviceHelper: LocalDeviceHelper
    /**
     * Read through meetingCtoModel on every access rather than stored.
     */
    val roomId: String
        get() = meetingCtoModel.roomId

    fun getDialogTitleLiveData(): ThreadMutableLiveData<String> {
        return dialogTitleLiveData
    }

    fun getUserStatusLiveData(): ThreadMutableLiveData<MeetingUserStatusModel> {
        return userStatusLiveData
    }

    fun muteAttendee(userId: String) {
        MeetingRequestApi.inviteConMike(roomId, userId, StringRequest())
    }


    /**
     * For the current user the mike is closed on the server first. Only after the state callback
     * fires is the local connection dropped and ShareManager told; other users are kicked off the
     * mike with a plain callback.
     */
    fun disconnectAttendee(userId: String) {
        //如果是当前观众是当前用户
        if (UserUtils.isCurrentUser(userId)) {
            MeetingRequestApi.closeConMike(roomId, object : MeetingStateCallback(){
                override fun onStateUpdated() {
                    super.onStateUpdated()
                    //断开连接
                    localDeviceHelper.disconnect()
                    ShareManager.onConMikeClosed()
                }
            })
        }
        //当前操作的不是当前用户
        else {
            //踢下麦
            MeetingRequestApi.kickConMike(roomId, userId, MeetingStateCallback())
        }
    }

    /**
     * When the target is the current user, no request is sent; the local helper closes the camera
     * and the device status is saved.
     */
    fun closeAttendeeCamera(userId: String) {
        //如果当前操作的人是当前用户
        if (UserUtils.isCurrentUser(userId)) {
            //关闭当前用户摄像头
            localDeviceHelper.closeCamera()
            //记录下摄像头选中状态
            MeetingHelper.getInstance().saveDeviceStatus()
        }
        //不是当前用户就发送要求
        else {
            MeetingRequestApi.muteUser(roomId, userId, StringRequest())
        }
    }

    fun closeAttendeeMic(userId: String) {
        //如果是当前操作的人是当前用户
        if (UserUtils.isCurrentUser(userId)) {
            //关闭麦克风
            localDeviceHelper.closeMic()
            //记录当前麦克风选中状态
            MeetingHelper.getInstance().saveDeviceStatus()
        } else {
            MeetingRequestApi.unmuteUser(roomId, userId, StringRequest())
        }
    }

    fun setAttendeeMicEnabled(userId: String, open: Boolean) {
        MeetingRequestApi.setMuteUser(roomId, open, userId, StringRequest())
    }

    /**
     * Builds a status for Me from the local helper, mapping open to 1 and closed to 0. For
     * example, mic open and camera off gives 1 and 0. The result goes into the same live data that
     * AttendeeActionDialogs observes.
     */
    fun refreshLocalStatus() {
        val model = MeetingUserStatusModel.generate(Me.get(),
                if (localDeviceHelper.isMicOpen()) 1 else 0,
                if (localDeviceHelper.isCameraOpen()) 1 else 0,
                localDeviceHelper.isConnected())
        userStatusLiveData.setValue(model)
    }

    fun setUserStatus(meetingUserStatusModel: MeetingUserStatusModel) {
        userStatusLiveData.setValue(meetingUserStatusModel)
    }

    /**
     * Uses MeetingHelper's room id rather than meetingCtoModel's. The attendee becomes the main
     * screen locally only once AttendeeKickCallback runs.
     */
    fun kickAttendeeFromCall(meetingUserStatusModel: MeetingUserStatusModel) {
        MeetingRequestApi.switchMainScreen(
                MeetingHelper.getInstance().roomId, meetingUserStatusModel.userId,
                AttendeeKickCallback(meetingUserStatusModel))
    }

    /**
     * The listener and the toast run only from onStateUpdated, i.e. after the server reports the
     * new state.
     */
    fun kickAttendee(meetingUserStatusModel: MeetingUserStatusModel) {
        MeetingRequestApi.kick(roomId, meetingUserStatusModel.userId, object : MeetingStateCallback() {
            override fun onStateUpdated() {
                super.onStateUpdated()
                kickListener?.onAttendeeKicked(meetingUserStatusModel)
                toastLiveData.setValue(ResourceUtils.getFormatString(MeetingResources.StringRes.meeting_toast_user_be_kicked, meetingUserStatusModel.personName))
            }
        })
    }

    fun transferHost(activity: Activity?) {
        // With an attendee count of 1 or 0 there is no one to hand host to, so only the toast is
        // posted and no activity starts.
        if (MeetingCounter.getInstance().attendeeCount <= 1) {
            toastLiveData.setValue(ResourceUtils.getString(MeetingResources.StringRes.meeting_toast_can_not_transfer))
            return
        }
        TransferHostActivity.start(activity!!, false)
    }

    fun updateStopShareTitle() {
        val counter = MeetingCounter.getInstance()
        // Emits nothing when there is no counter or no share, leaving the last title in place.
        if (counter == null || !counter.isSharing()) {
            return
        }
        val title: String
        // For the user's own file share, the title names only the file kind. Otherwise the
        // sharer's id comes from fileBean or screenBean. For example, a screen shared by someone
        // in personCache gives a title with their name and the screen label; an uncached sharer
        // gets the generic format title with the share label.
        if (counter.isMyFileSharing()) {
            title = ResourceUtils.getFormatStringWithResIds(MeetingResources.StringRes.meeting_dialog_stop_share_format_title, MeetingResources.StringRes.meeting_share_file)
        } else {
            val shareName = ResourceUtils.getString(if (counter.isFileSharing())
                MeetingResources.StringRes.meeting_share_file
            else
                MeetingResources.StringRes.meeting_share_screen)
            val userId: String = if (counter.isFileSharing()) counter.fileBean.sharingUserId else counter.screenBean.userId
            val participantBean = counter.meetingData.personCache.getPerson(userId)
            title = if ((participantBean != null)) ResourceUtils.getFormatString(MeetingResources.StringRes.meeting_dialog_stop_other_share_title, participantBean.name, shareName) else ResourceUtils.getFormatString(MeetingResources.StringRes.meeting_dialog_stop_share_format_title, shareName)
        }
        dialogTitleLiveData.value = title
    }

    /**
     * File sharing is checked first, so if both beans report sharing, only the file share is
     * stopped; if neither does, no request is sent.
     */
    fun stopCurrentShare() {
        if (MeetingCounter.getInstance().fileBean.isSharing()) {
            stopFileShare()
        } else if (MeetingCounter.getInstance().screenBean.isSharing()) {
            stopScreenShare()
        }
    }

    private fun stopFileShare() {
        MeetingRequestApi.quitShareFile(MeetingHelper.getInstance().roomId,
                MeetingCounter.getInstance().fileBean.fileId,
                FileShareStopCallback())
    }

    private fun stopScreenShare() {
        MeetingRequestApi.quitShareScreen(MeetingHelper.getInstance().roomId, ScreenShareStopCallback())
    }

    fun rejectMikeApply(meetingUserStatusModel: MeetingUserStatusModel) {
        MeetingRequestApi.agreeApplyMike(roomId, meetingUserStatusModel.userId, MikeRejectCallback(meetingUserStatusModel))
    }

    fun rejectVideoApply(meetingUserStatusModel: MeetingUserStatusModel) {
        MeetingRequestApi.disagreeApplyMike(roomId, meetingUserStatusModel.userId, VideoRejectCallback(meetingUserStatusModel))
    }

    interface OnAttendeeKickedListener {
        fun onAttendeeKicked(meetingUserStatusModel: MeetingUserStatusModel)
    }

    interface AttendeeActionViewModelProvider {
        fun getActionViewModel(): AttendeeActionViewModel
    }

    /**
     * Works on a clone with applyMike cleared, so the caller's model keeps its flag, then passes
     * the clone to ShareManager.
     */
    internal class MikeRejectCallback(private val meetingUserStatusModel: MeetingUserStatusModel) : StringRequest() {
        override fun onSuccess(s: String) {
            val model = meetingUserStatusModel.clone()
            model.setApplyMike(false)
            ShareManager.onApplyMikeAgreed(model)
        }
    }

    /**
     * Same clone-and-clear step as above, after the base success handling runs.
     */
    internal class VideoRejectCallback(private val meetingUserStatusModel: MeetingUserStatusModel) : StringRequest() {
        override fun onSuccess(s: String) {
            super.onSuccess(s)
            val model = meetingUserStatusModel.clone()
            model.setApplyMike(false)
            ShareManager.onApplyMikeDisagreed(model)
        }
    }

    /**
     * Resets the local file share state only once the server reports the update, then tells
     * ShareManager with true; ScreenShareStopCallback does the same for the screen with false.
     */
    private class FileShareStopCallback : MeetingStateCallback() {
        override fun onStateUpdated() {
            super.onStateUpdated()
            MeetingCounter.getInstance().fileBean.reset()
            ShareManager.onShareStopped(true)
        }

    }

    private class ScreenShareStopCallback : MeetingStateCallback() {
        override fun onStateUpdated() {
            super.onStateUpdated()
            MeetingCounter.getInstance().screenBean.reset()
            ShareManager.onShareStopped(false)
        }

    }

    /**
     * On confirmation, the main screen is switched locally to the attendee's uid, and ShareManager
     * receives that user's id, uid and camera status.
     */
    private class AttendeeKickCallback(private val meetingUserStatusModel: MeetingUserStatusModel) : MeetingStateCallback() {
        override fun onStateUpdated() {
            super.onStateUpdated()
            MeetingHelper.getInstance().updateMainScreen(meetingUserStatusModel.uid)
            ShareManager.onMainScreenChanged(meetingUserStatusModel.userId, meetingUserStatusModel.uid, meetingUserStatusModel.cameraStatus)
        }
    }

    /**
     * Runs after the live data initializers above; meetingCtoModel must be set here before roomId
     * can be read.
     */
    init {
        this.meetingCtoModel = meetingCtoModel
        localDeviceHelper = MeetingHelper.getInstance().localDeviceHelper
    }
}
