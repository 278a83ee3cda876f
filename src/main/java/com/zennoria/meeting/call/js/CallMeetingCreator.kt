/*
 * Creates a call meeting whose type and options come from a light app's JSON instead of a fixed
 * type. createFromJson copies type, bizId, bizType, isShowSelector and relateGroupId into fields
 * before handing off to the base class, which later calls launchMeeting and the empty-member
 * hooks. launchMeeting shows a loading dialog and sends a pre-establish request.
 * CallMeetingCreateCallback then opens MeetingActivity with the returned model and dismisses the
 * dialog when the request finishes.
 */
package com.zennoria.meeting.call.js

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.LoadingDialogHelper
import com.galvonex.meeting.common.core.MeetingBannerManager
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.galvonex.meeting.common.create.MeetingCreator
import com.zennoria.meeting.call.request.EstablishCtoInfo
import com.zennoria.meeting.call.request.MeetingCtoCallback
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.MeetingActivity
import com.zennoria.meeting.call.unify.BaseCreateMeetingImpl
import org.json.JSONObject

/**
<p>轻应用直接指定会议类型用的</p>
 */
class CallMeetingCreator : BaseCreateMeetingImpl() {

    /**
     * Defaults to 1, and keeps its previous value when createFromJson gets a null object.
     */
    private var meetingType = 1
    override fun getMeetingType() = meetingType
    private var bizId: String? = null
    private var bizType: String? = null
    private var relateGroupId: String? = null
    private var showSelector = true

    override fun createFromJson(activity: FragmentActivity, obj: JSONObject?,
                                callback: MeetingCreator.ResultCallback?) {
        if (obj != null) {
            meetingType = obj.optInt("type", 1)
            // The null fallback leaves absent keys as null rather than an empty string.
            bizId = obj.optString("bizId", null)
            bizType = obj.optString("bizType", null)
            showSelector = obj.optBoolean("isShowSelector", true)
            relateGroupId = obj.optString("relateGroupId", null)
        }
        super.createFromJson(activity, obj, callback)
    }

    override fun launchMeeting(selectedUids: MutableList<String>?, name: String?, needSync: Boolean,
                               secret: Int, callback: AbsCreateMeetingImpl.AfterCallback?) {
        LoadingDialogHelper.getInstance().show(activity, null, true, false)
        val info = EstablishCtoInfo(meetingType, needSync, selectedUids, relateGroupId, bizId, bizType)
        MeetingRequestApi.preEstablishWithInfo(info, CallMeetingCreateCallback(selectedUids, this, activity))
    }

    override fun isEmptyLaunchBlocked(): Boolean {
        // Type 2 always blocks an empty launch; any other type defers to the base rule.
        return meetingType == 2 || super.isEmptyLaunchBlocked()
    }

    override fun shouldSelectOnEmpty(): Boolean {
        return showSelector
    }

    override fun allowEmptyMembers(): Boolean {
        return true
    }

    private class CallMeetingCreateCallback(private val selectedUids: List<String>?,
                                            private val creator: CallMeetingCreator,
                                            activity: FragmentActivity) : MeetingCtoCallback(true, activity) {

        override fun onMeetingCreated(meetingCtoModel: MeetingCtoModel) {
            // The invitees and related group are copied onto the server's model so that
            // MeetingActivity receives them along with it.
            meetingCtoModel.inviteeUserIds = selectedUids
            meetingCtoModel.relateGroupId = creator.relateGroupId
            MeetingActivity.startWithModel(creator.activity, true, meetingCtoModel)
        }

        override fun onFinish() {
            // The loading dialog shown in launchMeeting is dismissed here.
            super.onFinish()
            LoadingDialogHelper.getInstance().dismiss()
        }

        override fun handleFailure(): Boolean {
            // 先刷新会议横幅，再交给父类处理
            MeetingBannerManager.getInstance().refresh()
            return super.handleFailure()
        }
    }
}
