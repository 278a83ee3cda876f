package com.zennoria.meeting.call.ui.share.manager

import com.melvenix.android.util.EventBus
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel
import com.zennoria.meeting.call.ui.main.MeetingCounter

/**
 * 会议内共享、连麦申请、邀请等变化的广播，经 EventBus 发给参会人和文件列表界面。
 * 参会人界面不在时 (suspended) 只给它的列表事件不再发出
 */
object ShareManager {

    private var suspended = true

    class LocalMainDataEvent(val uuid: String, val users: List<MeetingUserStatusModel>)

    class LocalInviteEvent(val users: List<MeetingUserStatusModel>, val inviteTime: Long)

    class ActiveApplyEvent(val meetingUserStatusModel: MeetingUserStatusModel)

    /**
     * isSelfTriggered: 本人操作引起的变化
     */
    class ShareChangedEvent(val isFile: Boolean, val isSelfTriggered: Boolean)

    class ShareFileUserNameEvent(val userId: String?)

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    /**
     * 本地已知的参会人 (连麦和在线) 连同请求的 uuid 发回
     */
    fun requestLocalMainData(uuid: String) {
        val helper = MeetingCounter.getInstance().meetingPersonSyncHelper
        val users = helper.getUserIds().map { MeetingUserStatusModel.generate(it, helper.getPersonDetail(it)) }
        postToAttendee(LocalMainDataEvent(uuid, users))
    }

    fun postLocalInvite(users: List<MeetingUserStatusModel>, inviteTime: Long) {
        postToAttendee(LocalInviteEvent(users, inviteTime))
    }

    /**
     * 重新邀请成功：该用户按刚邀请显示
     */
    fun notifyReInvite(model: MeetingUserStatusModel) {
        postLocalInvite(listOf(model), System.currentTimeMillis())
    }

    fun onApplyMikeAgreed(model: MeetingUserStatusModel) {
        postToAttendee(ActiveApplyEvent(model))
    }

    fun onApplyMikeDisagreed(model: MeetingUserStatusModel) {
        postToAttendee(ActiveApplyEvent(model))
    }

    /**
     * 本人下麦后自己的共享也随之结束
     */
    fun onConMikeClosed() {
        EventBus.getInstance().post(ShareChangedEvent(MeetingCounter.getInstance().isFileSharing, true))
    }

    fun onShareStopped(isFile: Boolean, isSelfTriggered: Boolean = true) {
        EventBus.getInstance().post(ShareChangedEvent(isFile, isSelfTriggered))
    }

    /**
     * 有人开始共享屏幕
     */
    fun onShareScreen(userId: String, isSelfTriggered: Boolean) {
        MeetingCounter.getInstance().screenBean.set(userId)
        EventBus.getInstance().post(ShareChangedEvent(false, isSelfTriggered))
    }

    /**
     * 主画面换人 (uid 已记在 MeetingHelper)，列表上的标记跟着刷新
     */
    fun onMainScreenChanged(userId: String, uid: String, cameraStatus: Int) {
        MeetingCounter.getInstance().setMainViewUserId(userId)
        EventBus.getInstance().post(ShareChangedEvent(false, true))
    }

    /**
     * 文件共享已被服务器接受：本人的共享，或会议信令告知的他人的共享
     */
    fun saveShareFile(model: ShareFileCtoModel, isSelfTriggered: Boolean = true) {
        MeetingCounter.getInstance().fileBean.set(model.id, model.shareUserId)
        EventBus.getInstance().post(ShareChangedEvent(true, isSelfTriggered))
        EventBus.getInstance().post(ShareFileUserNameEvent(model.shareUserId))
    }

    private fun postToAttendee(event: Any) {
        if (!suspended) {
            EventBus.getInstance().post(event)
        }
    }
}
