package com.zennoria.meeting.call.ui.transfer

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.melvenix.android.image.ImageLoader
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 转移主持人的候选人列表，单选；点同一行取消选择
 */
class TransferHostAdapter(context: Context, datas: MutableList<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_transfer, datas) {

    private var selectedPosition = -1

    private var onSelectionChanged: ((Boolean) -> Unit)? = null

    val data: MutableList<MeetingUserStatusModel>
        get() = datas

    fun getSelectedPosition() = selectedPosition

    /**
     * 回调是否有选中项
     */
    fun setOnSelectionChanged(listener: (Boolean) -> Unit) {
        onSelectionChanged = listener
    }

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        holder.setText(R.id.meeting_item_transfer_name, model.personName)
        ImageLoader.loadImage(context, ImageLoader.getResizedUrl(model.personAvatar, 180),
            holder.getView<ImageView>(R.id.meeting_item_transfer_avatar))
        holder.setVisible(R.id.meeting_item_transfer_selected, position == selectedPosition)
        holder.convertView.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = if (previous == holder.adapterPosition) -1 else holder.adapterPosition
            if (previous >= 0) {
                notifyItemChanged(previous)
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            onSelectionChanged?.invoke(selectedPosition >= 0)
        }
    }
}
