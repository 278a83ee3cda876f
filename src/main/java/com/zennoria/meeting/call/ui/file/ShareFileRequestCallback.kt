/*
 * Handles the response to a share-file request made by ShareFileListViewModel. On success it sets
 * the current user as the file's sharer, stores the file through ShareManager and signals the view
 * model's finishLiveData. Two specific error codes send their message to toastLiveData and
 * suppress the default toast.
 */
package com.zennoria.meeting.call.ui.file

import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.ui.share.manager.ShareManager

/**
 * Description: 通用 -- 共享文件
 *
 */
class ShareFileRequestCallback(
    private val shareFileCtoModel: ShareFileCtoModel,
    private val viewModel: ShareFileListViewModel
) : StringRequest() {
    override fun onSuccess(model: String?) {
        onShareSuccess(model)
    }

    protected open fun onShareSuccess(model: String?) {
        super.onSuccess(model)
        shareFileCtoModel.shareUserId = MeetingHelper.getInstance().currentUserId
        ShareManager.saveShareFile(shareFileCtoModel)
        viewModel.finishLiveData.setValue(true)
    }

    override fun isToastSuppressed(e: NetworkException): Boolean {
        val code = e.errorCode

        // For these codes the server message is shown through the view model; other codes get the
        // base handling.
        if (code == 6000003 || code == 6000011) {
            viewModel.toastLiveData.setValue(e.errorMessage)
            return true
        }

        return super.isToastSuppressed(e)
    }
}
