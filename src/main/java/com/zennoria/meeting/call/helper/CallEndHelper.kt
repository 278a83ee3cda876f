package com.zennoria.meeting.call.helper

import com.galvonex.android.service.base.YzjServices
import com.galvonex.context.AppContextProvider
import com.galvonex.meeting.common.core.MeetingBannerManager
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.service.INavigationService
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.sdk.basis.RenderController

class CallEndHelper {

    private var meetingCtoModel: MeetingCtoModel? = null
    private var engine: RenderController? = null

    fun bind(meetingCtoModel: MeetingCtoModel, engine: RenderController) {
        this.meetingCtoModel = meetingCtoModel
        this.engine = engine
    }

    /**
     * 结束或离开会议
     * @param isRemoteQuit 是远端退出的
     * @param isLeave 是否离开会议
     * @param isDestroy 创建者是否销毁会议
     */
    fun endMeeting(isRemoteQuit: Boolean, isLeave: Boolean, isDestroy: Boolean, invitePersonStr: String?) {
        // Read into a local once so every branch below sees the same model.
        val model = meetingCtoModel
        if (model == null) {
            // meetingCtoModel 为空时仍让引擎正常退出
            engine?.leaveRoom("")
            // With no model bound there is no room id, so the engine is left with an empty id and
            // told to update its state anyway.
            engine?.updateState(2)
        } else if (model.isHost || model.isPhoneMeeting || (model.isCreator && isDestroy)) {
            if (isLeave) {
                engine?.leaveRoom(model.sdk.providerRoomId)
                // When the remote side quit, the server is not told again; only the local engine
                // leaves.
                if (!isRemoteQuit) {
                    MeetingRequestApi.quit(model.roomId, StringRequest(true))
                }
            } else {
                engine?.destroyRoom(model.sdk.providerRoomId)
                if (!isRemoteQuit) {
                    MeetingRequestApi.destroy(model.roomId, invitePersonStr, ShortLinkCallback(model))
                }
                // After a destroy the banner is refreshed so it stops showing this meeting.
                MeetingBannerManager.getInstance().refresh()
            }
        } else {
            engine?.leaveRoom(model.sdk.providerRoomId)
            if (!isRemoteQuit) {
                MeetingRequestApi.quit(model.roomId, StringRequest(true))
            }
        }
        // Bindings are cleared after every call, so a second endMeeting without bind() takes the
        // null-model branch.
        meetingCtoModel = null
        engine = null
    }

    private class ShortLinkCallback(private val model: MeetingCtoModel) : ToastResponseListener<MeetingDestroyCtoModel>(true) {

        override fun onSuccess(result: MeetingDestroyCtoModel) {
            super.onSuccess(result)
            // Phone meetings never open the short link returned by destroy.
            if (model.isPhoneMeeting) {
                return
            }
            if (!result.shortHandUrl.isNullOrEmpty()) {
                val activity = AppContextProvider.getCurrentActivity()
                // A finishing activity cannot host the navigation, so the application context is
                // used instead.
                val activeActivity = if (activity != null && !activity.isFinishing) activity else null
                val context = activeActivity ?: AppContextProvider.getApp()
                val service = YzjServices.getInstance().getService("INavigationService") as INavigationService
                service.goToLightApp(context, result.shortHandUrl, result.shortHandAppId, result.shortHandTitle)
            }
        }
    }
}
