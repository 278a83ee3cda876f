/*
 * Holds the UI state for the meeting's shared-file list and exposes each outcome as a
 * ThreadMutableLiveData for the view to observe. File data comes from the list request, from
 * uploads and from deletion and conversion events. All of it goes through UploadFileDataHelper,
 * which orders the files and pushes the result into fileListLiveData. Share, stop, open and delete
 * actions first read MeetingCounter's shareFileState, then either call MeetingRequestApi or post a
 * confirmation, approval or text value for the view. The meeting event handler and the bus
 * subscriber are both registered in init, and the bus subscriber is unregistered in onCleared.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.app.Application
import com.squareup.otto.Subscribe
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.ResourceUtils
import com.user.UserUtils
import com.galvonex.android.service.base.YzjServices
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.control.MeetingEventControl
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.share.manager.ShareManager

/**
 * Description: 通用通话 -- 共享文件列表 ViewModel
 *
 */
class ShareFileListViewModel(application: Application) : ChildMeetingViewModel(application) {

    /**
     * Written only by the data helper's listener, with the ordered list built in notifyChanged.
     */
    val fileListLiveData: ThreadMutableLiveData<List<ShareFileCtoModel>> = ThreadMutableLiveData()

    /**
     * Set to true when the sharing user's name changes, or when a file share changes and the local
     * user did not trigger it.
     */
    val refreshFlagLiveData: ThreadMutableLiveData<Boolean?> = ThreadMutableLiveData()

    /**
     * Posted only when the file is not currently being shared; see isDeleteBlocked.
     */
    val openFileLiveData: ThreadMutableLiveData<ShareFileCtoModel?> = ThreadMutableLiveData()

    // 停止共享的二次确认 (文件, 弹窗标题)
    val stopShareConfirmLiveData: ThreadMutableLiveData<Pair<ShareFileCtoModel, String>?> = ThreadMutableLiveData()
    /**
     * Posted from onShareClicked when a share is in progress and the current sharer is the local
     * user, so the view can ask before sharing.
     */
    val shareConfirmLiveData: ThreadMutableLiveData<ShareFileCtoModel?> = ThreadMutableLiveData()


    /**
     * Also written by ShareFileRequestCallback for the error codes it handles itself.
     */
    val toastLiveData: ThreadMutableLiveData<String?> = ThreadMutableLiveData()

    /**
     * Posted when the meeting is in host mode, the local device is not connected and no host
     * request is already waiting.
     */
    val requestHostApprovalLiveData: ThreadMutableLiveData<ShareFileCtoModel?> = ThreadMutableLiveData()

    //文件列表数据处理
    private val fileDataHelper: UploadFileDataHelper by lazy {
        // The listener is attached when the helper is created, so every change the helper reports
        // reaches fileListLiveData.
        val helper = UploadFileDataHelper()
        helper.setListener { list: List<ShareFileCtoModel> ->
            fileListLiveData.value = list
        }
        return@lazy helper
    }

    /**
     * Created with roomId on first access, which happens in init when it is passed to
     * addEventHandler.
     */
    private val statusEventHandler: MeetingEventControl by lazy {
        return@lazy object : MeetingEventControl(roomId) {
            override fun onShareFileDeleted(
                eventName: String?,
                callId: String?,
                bizId: String?,
                fileId: String?
            ) {
                // The base handling runs first, and the local list is then updated by bizId;
                // fileId is not used for the removal.
                super.onShareFileDeleted(eventName, callId, bizId, fileId)
                // A null bizId leaves the list unchanged.
                bizId?.apply {
                    fileDataHelper.delete(this)
                }
            }

            override fun onConvertFile(
                callId: String?,
                fileId: String?,
                isSuccess: Boolean,
                msg: String?
            ) {
                // The list is reloaded whether conversion succeeded or failed, so the status the
                // server reports replaces the local entry.
                super.onConvertFile(callId, fileId, isSuccess, msg)
                // 文件转码完成后, 都刷新一下列表
                loadFileList()
            }

        }
    }

    private val eventSubscriber = ShareEventSubscriber()

    /**
     * Both registrations happen at construction, before any load or click can be handled.
     */
    init {
        addEventHandler(statusEventHandler)
        EventBus.getBus().register(eventSubscriber)
    }

    /**
     * The bus subscriber is unregistered here to balance its registration in init.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.getBus().unregister(eventSubscriber)
    }

    /**
     * 加载文件列表
     */
    fun loadFileList() {
        // The server response replaces the helper's whole list through setAllFiles; a null model
        // or a null list leaves the current data unchanged.
        MeetingRequestApi.getShareFiles(roomId, object : ToastResponseListener<ShareFileListCtoModel>() {

            override fun onSuccess(model: ShareFileListCtoModel?) {
                handleShareFileList(model)
            }

            // The base listener's onSuccess runs before the list is applied.
            protected open fun handleShareFileList(model: ShareFileListCtoModel?) {
                super.onSuccess(model)
                model?.list?.apply {
                    fileDataHelper.setAllFiles(this)
                }
            }
        })
    }

    /**
     * 打开文件选择器上传文件
     */
    fun selectFileToShare(activity: Activity) {
        // The selector service is looked up by key and cast to ISelectorService; the pick callback
        // feeds the chosen document into the upload request.
        val selectorService =
            YzjServices.getInstance().getService("selector") as ISelectorService
        selectorService.selectDocumentation(
            activity,
            ResourceUtils.getString(MeetingResources.StringRes.meeting_share_select_file_title)
        ) { fileId: String, fileName: String? ->
            run {
                // The selected document's id and name are passed on unchanged as the upload
                // parameters.
                sendShareFile(fileId, fileName)
            }
        }
    }

    /**
     * 发送上传文件请求
     * @param fileId String
     * @param fileName String?
     */
    private fun sendShareFile(fileId: String, fileName: String?) {
        // On success the returned model goes to updateFile, which puts it at the front of its
        // own-file group.
        MeetingRequestApi.uploadShareFile(roomId, fileId, fileName, object : ToastResponseListener<ShareFileCtoModel>() {

            override fun onSuccess(model: ShareFileCtoModel?) {
                handleShareFile(model)
            }

            protected open fun handleShareFile(model: ShareFileCtoModel?) {
                super.onSuccess(model)
                model?.apply {
                    fileDataHelper.updateFile(this)
                }
            }
        })
    }

    /**
     * 请求共享: 通过本地设备检查主持人状态, 通过后标记待共享文件并开始共享
     */
    fun requestShare(shareFileCtoModel: ShareFileCtoModel) {
        // If there is no local device helper, nothing happens and no share starts.
        val localHelper = MeetingHelper.getInstance().localDeviceHelper
        localHelper?.checkHostStatus { request ->
            if (request) {
                // 标记待共享文件id
                MeetingCounter.getInstance().shareFileState.pendingShareFileId =
                    shareFileCtoModel.id
                // The pending file id is stored before notifyShareStart is called.
                MeetingHelper.getInstance().notifyShareStart()
            }
        }
    }

    /**
     * 文件条目共享点击事件回调
     */
    fun onShareClicked(shareFileCtoModel: ShareFileCtoModel) {
        // Only files whose conversion succeeded can be shared; converting or failed entries are
        // ignored.
        if (!shareFileCtoModel.isSuccess()) {
            return
        }
        val counter = MeetingCounter.getInstance()
        val shareState = counter.shareFileState

        // The branches are checked in order: same file already shared, then a share in progress,
        // then no share. For example, if this file is already shared by the local user, the share
        // request is simply sent again.
        when {
            shareState.currentShareFileId == shareFileCtoModel.id -> {
                // 当前正在共享的文件和列表中该条目一致
                if (UserUtils.isCurrentUser(shareState.currentShareUserId)) {
                    // 当前共享者为自己, 直接请求共享
                    sendShareRequest(shareFileCtoModel)
                } else {
                    // 当前共享者为他人, toast提示用户文件正在被共享
                    titleLiveData.value = ResourceUtils.formatString(
                        MeetingResources.StringRes.meeting_file_format_toast_share, arrayOf(
                            shareState.currentShareUserName
                        )
                    )
                }
            }

            // 会议正在共享中
            shareState.isOtherSharing() -> {
                // 当前共享者为自己
                if (UserUtils.isCurrentUser(shareState.currentShareUserId)) {
                    // 触发二次确认弹窗, 如果确认, 执行共享流程;
                    shareConfirmLiveData.value = shareFileCtoModel
                } else {
                    // 当前共享者为他人, 拒绝继续共享, toast提示
                    toastLiveData.value = ResourceUtils.formatString(
                        MeetingResources.StringRes.meeting_file_share_dialog_no_tip,
                        arrayOf(shareState.currentShareUserName)
                    )
                }
            }

            else -> {
                // 会议中当前无共享
                // 主持人模式且本地设备未连接时, 需要向主持人申请, 否则直接执行请求共享流程
                val helper = MeetingHelper.getInstance().localDeviceHelper
                // A null helper, a meeting not in host mode, or an already connected device all
                // fall through to sendShareRequest.
                when {
                    helper != null && meetingCtoModel.isHostMode() && !helper.isConnected() -> {
                        // 如果当前是等待申请状态, 提供用户文字提示. 否则申请远控
                        if (helper.isWaitingForHost()) {
                            // Tells the user to wait instead of sending a second approval request.
                            titleLiveData.value = ResourceUtils.getString(
                                MeetingResources.StringRes
                                    .meeting_toast_wait_for_host
                            )
                        } else {
                            // The view observes this and starts the host-approval flow for this
                            // file.
                            requestHostApprovalLiveData.value = shareFileCtoModel
                        }
                    }
                    else -> {
                        // 其他情况
                        sendShareRequest(shareFileCtoModel)
                    }
                }
            }
        }
    }

    /**
     * The callback keeps both the model and this ViewModel, so on success it can record the sharer
     * and close the view.
     */
    fun sendShareRequest(shareFileCtoModel: ShareFileCtoModel) {
        MeetingRequestApi.shareFile(
            roomId,
            shareFileCtoModel.id,
            ShareFileRequestCallback(shareFileCtoModel, this)
        )
    }

    /**
     * fileId must not be null, because the !! throws NullPointerException for a model without one.
     * The file's name is uploaded again.
     */
    fun shareFile(shareFileCtoModel: ShareFileCtoModel) {
        sendShareFile(shareFileCtoModel.fileId!!, shareFileCtoModel.fileName)
    }

    /**
     * Only the file that is currently shared produces a confirmation; for any other file the click
     * does nothing.
     */
    fun onStopShareClicked(shareFileCtoModel: ShareFileCtoModel) {
        val counter = MeetingCounter.getInstance()
        val shareState = counter.shareFileState

        when {
            shareState.currentShareFileId == shareFileCtoModel.id -> {
                // 当前正在共享的文件和列表中该条目一致
                val content = if (UserUtils.isCurrentUser(shareState.currentShareUserId)) {
                    // When the local user is the sharer, the title is built from resource ids;
                    // otherwise the sharer's name is inserted.
                    ResourceUtils.formatStringRes(
                        MeetingResources.StringRes
                            .meeting_dialog_stop_share_format_title, intArrayOf(
                            MeetingResources.StringRes.meeting_share_file
                        )
                    )
                } else {
                    // 共享者为他人, 弹窗标题中显示共享者
                    ResourceUtils.formatString(
                        MeetingResources.StringRes
                            .meeting_dialog_stop_other_share_title, arrayOf(
                            shareState.currentShareUserName, ResourceUtils.getString(
                                MeetingResources.StringRes.meeting_share_file
                            )
                        )
                    )
                }
                // 触发二次确认弹窗, 如果确认, 执行停止共享;
                stopShareConfirmLiveData.value = Pair<ShareFileCtoModel, String>(
                    shareFileCtoModel, content
                )
            }
        }
    }

    /**
     * The check is repeated at confirm time, so quitShareFile is sent only if this file is still
     * the one being shared.
     */
    fun stopShare(shareFileCtoModel: ShareFileCtoModel) {
        val counter = MeetingCounter.getInstance()
        val shareState = counter.shareFileState
        if (shareState.currentShareFileId == shareFileCtoModel.id) {
            MeetingRequestApi.quitShareFile(roomId, shareFileCtoModel.id, StopShareRequest())
        }
    }

    /**
     * 打开文件
     */
    fun onOpenFile(shareFileCtoModel: ShareFileCtoModel) {
        // The same shared-file check used for deletion also blocks opening and shows the same
        // message.
        if (isDeleteBlocked(shareFileCtoModel)) {
            return
        }

        openFileLiveData.value = shareFileCtoModel
    }

    /**
     * 删除文件
     */
    fun onDeleteFile(shareFileCtoModel: ShareFileCtoModel) {
        // 共享中的文件不允许删除
        if (isDeleteBlocked(shareFileCtoModel)) {
            // A file that is being shared stays in the list and no request is sent.
            return
        }
        // The local list changes only after the server confirms removal.
        MeetingRequestApi.removeShareFile(
            roomId,
            shareFileCtoModel.id,
            object : ToastResponseListener<String>() {

                override fun onSuccess(model: String?) {
                    onRemoveSuccess(model)
                }

                // The base onSuccess runs before the entry is removed from the helper by its id.
                protected open fun onRemoveSuccess(model: String?) {
                    super.onSuccess(model)
                    fileDataHelper.delete(shareFileCtoModel.id)
                }
            })
    }

    /**
     * 检查文件是否正在共享, 正在共享时提示并返回 true
     */
    private fun isDeleteBlocked(shareFileCtoModel: ShareFileCtoModel): Boolean {
        // Returns true and shows a message naming the current sharer whenever MeetingCounter
        // reports this id as shared.
        if (MeetingCounter.getInstance().isFileBeingShared(shareFileCtoModel.id)) {
            val counter = MeetingCounter.getInstance()
            val shareState = counter.shareFileState
            titleLiveData.value = ResourceUtils.formatString(
                MeetingResources.StringRes.meeting_file_format_toast_delete, arrayOf(
                    shareState.currentShareUserName
                )
            )
            return true
        }
        return false
    }

    /**
     * Both handlers only raise refreshFlagLiveData; the view decides how to refresh.
     */
    private inner class ShareEventSubscriber {

        /**
         * 共享用户变化
         * @param event
         */
        @Subscribe
        fun onEvent(event: ShareManager.ShareFileUserNameEvent) {
            // Any change in the sharing user's name triggers a refresh.
            refreshFlagLiveData.value = true
        }

        /**
         * 文件共享变化 (非本人触发) 时刷新
         * @param event
         */
        @Subscribe
        fun onEvent(event: ShareManager.ShareChangedEvent) {
            // Changes to non-file shares, and changes the local user triggered, are ignored.
            if (event.isFile && !event.isSelfTriggered) {
                refreshFlagLiveData.value = true
            }
        }
    }
}
