/*
 * Keeps the shared-file list in a fixed display order by sorting files into five groups by owner
 * and conversion status. setAllFiles rebuilds every group, updateFile moves one of the user's own
 * files, and delete removes an entry by id. Each operation runs through postTask. After any
 * change, notifyChanged joins the groups into one new list and passes it to the listener.
 */
package com.zennoria.meeting.call.ui.file

import com.user.UserUtils
import com.zennoria.meeting.call.helper.BaseAttendeeHelper

/**
 * Description: 通用通话 -- 列表数据管理
 * 用于维护展示所有文件列表的顺序， 保证数据一致性
 */
class UploadFileDataHelper : BaseAttendeeHelper("UploadFileDataHelper") {

    /**
     * The declaration order here matches the display order: own failed, own converting, own
     * successful, others' converting, others' successful.
     */
    private val ownFailedFiles: MutableList<ShareFileCtoModel> = mutableListOf() //自己转码失败列表
    private val ownConvertingFiles: MutableList<ShareFileCtoModel> = mutableListOf() //自己转码中文件列表
    private val ownSuccessFiles: MutableList<ShareFileCtoModel> = mutableListOf() //自己转码成功列表
    private val otherConvertingFiles: MutableList<ShareFileCtoModel> = mutableListOf() //别人转码中文件列表
    private val otherSuccessFiles: MutableList<ShareFileCtoModel> = mutableListOf()//别人转码成功列表
    private var listener: ShareFileDataListener? = null

    fun setListener(listener: ShareFileDataListener) {
        this.listener = listener
    }

    /**
     * 加载文件列表
     */
    fun setAllFiles(allList: List<ShareFileCtoModel>) {
        // All groups are cleared first, so the server list fully replaces the old data.
        postTask(allList) { list: List<ShareFileCtoModel> ->
            ownFailedFiles.clear()
            ownConvertingFiles.clear()
            ownSuccessFiles.clear()
            otherConvertingFiles.clear()
            otherSuccessFiles.clear()
            // For example, an own converting file A, another user's successful file B and another
            // user's failed file C produce [A, B]. Others' failed files, and files with no
            // recognised status, are dropped.
            for (model in list) {
                if (model.isConverting()) {
                    if (UserUtils.isCurrentUser(model.userId)) {
                        ownConvertingFiles.add(model)
                    } else {
                        otherConvertingFiles.add(model)
                    }
                } else if (model.isSuccess()) {
                    if (UserUtils.isCurrentUser(model.userId)) {
                        ownSuccessFiles.add(model)
                    } else {
                        otherSuccessFiles.add(model)
                    }
                } else if (model.isFail()) {
                    if (UserUtils.isCurrentUser(model.userId)) {
                        ownFailedFiles.add(model)
                    }
                }
            }
            notifyChanged()
        }
    }

    /**
     * The probe model is built from bizId alone, so matching depends on ShareFileCtoModel
     * equality. Because || short-circuits, only the first group containing the entry loses it.
     */
    fun delete(bizId: String) {
        postTask(bizId) { s: String? ->
            val removeModel = ShareFileCtoModel(bizId)
            val isRemove: Boolean = (ownFailedFiles.remove(removeModel) ||
                    ownConvertingFiles.remove(removeModel) ||
                    ownSuccessFiles.remove(removeModel) ||
                    otherConvertingFiles.remove(removeModel) ||
                    otherSuccessFiles.remove(removeModel)
                    )
            // If nothing matched, the listener is not called again.
            if (isRemove) {
                notifyChanged()
            }
        }
    }

    /**
     * Only the user's own groups are searched for the entry, because uploads come from the local
     * user.
     */
    fun updateFile(shareFileCtoModel: ShareFileCtoModel) {
        postTask(shareFileCtoModel) { model: ShareFileCtoModel ->
            //移除已有数据
            ownFailedFiles.remove(shareFileCtoModel)
            ownConvertingFiles.remove(shareFileCtoModel)
            ownSuccessFiles.remove(shareFileCtoModel)
            if (model.isFail()) {
                // New or updated files go to index 0, so the most recent one is listed first
                // within its group.
                ownFailedFiles.add(0, model)
            } else if (model.isConverting()) {
                ownConvertingFiles.add(0, model)
            } else if (model.isSuccess()) {
                ownSuccessFiles.add(0, model)
            }
            notifyChanged()
        }
    }

    /**
     * Each call builds a new list, so the listener never receives the helper's internal lists.
     * Without a listener, nothing is sent.
     */
    private fun notifyChanged() {
        if (null != listener) {
            val list: MutableList<ShareFileCtoModel> = ArrayList()
            list.addAll(ownFailedFiles)
            list.addAll(ownConvertingFiles)
            list.addAll(ownSuccessFiles)
            list.addAll(otherConvertingFiles)
            list.addAll(otherSuccessFiles)
            listener!!.onChanged(list)
        }
    }

}
