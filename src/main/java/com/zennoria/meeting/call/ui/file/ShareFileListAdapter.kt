/*
 * Binds shared-file rows: a name, a status text and a more button whose click reports the row's
 * model. A full bind sets everything, while a bind whose payloads contain the bundle from
 * getRefreshPayload only recomputes the status text. The status is the first match among
 * converting, failed and currently shared by id; otherwise it is empty.
 */
package com.zennoria.meeting.call.ui.file

import android.content.Context
import android.os.Bundle
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.main.MeetingCounter

/**
 * 会议文件列表：文件名、状态（转换中、失败、共享中）和“更多”按钮。
 * 带刷新 payload 时只刷新状态。
 */
class ShareFileListAdapter(context: Context, datas: MutableList<ShareFileCtoModel>) :
    CommonPayloadsAdapter<ShareFileCtoModel>(context, R.layout.meeting_item_share_file, datas) {

    private var onMoreClick: ((ShareFileCtoModel) -> Unit)? = null

    fun setOnMoreClickListener(listener: (ShareFileCtoModel) -> Unit) {
        onMoreClick = listener
    }

    override fun bindItem(holder: ViewHolder, model: ShareFileCtoModel, position: Int) {
        holder.setText(R.id.meeting_item_share_file_name, model.fileName)
        bindStatus(holder, model)
        holder.setOnClickListener(R.id.meeting_item_share_file_more) {
            // Looks the model up by the holder's adapter position at click time, so a row whose
            // position is no longer in range reports nothing.
            datas.getOrNull(holder.adapterPosition)?.let { onMoreClick?.invoke(it) }
        }
    }

    override fun bindItemWithPayloads(holder: ViewHolder, model: ShareFileCtoModel, position: Int, payloads: List<Any>) {
        // One Bundle holding the refresh key is enough; any other payload falls back to a full
        // bind.
        if (payloads.any { it is Bundle && it.containsKey(PAYLOAD_REFRESH) }) {
            bindStatus(holder, model)
        } else {
            bindItem(holder, model, position)
        }
    }

    private fun bindStatus(holder: ViewHolder, model: ShareFileCtoModel) {
        val status = when {
            model.isConverting() -> context.getString(R.string.meeting_file_status_converting)
            model.isFail() -> context.getString(R.string.meeting_file_status_fail)
            MeetingCounter.getInstance().isFileBeingShared(model.id) -> context.getString(R.string.meeting_file_status_sharing)
            else -> ""
        }
        holder.setText(R.id.meeting_item_share_file_status, status)
    }

    companion object {
        private const val PAYLOAD_REFRESH = "PAYLOAD_REFRESH"

        /**
         * 只刷新状态的 payload
         */
        @JvmStatic
        fun getRefreshPayload() = Bundle().apply { putString(PAYLOAD_REFRESH, "") }
    }
}
