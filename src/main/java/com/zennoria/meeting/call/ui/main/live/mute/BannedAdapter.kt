/*
 * Binds each muted participant's status model to a banned-list row, showing the name and an avatar
 * resized to 180, and sends taps on the row's cancel control to the listener passed in. The model
 * is stored as the cancel view's tag, so one shared click listener can recover which participant
 * was tapped.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.melvenix.android.image.ImageLoader
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 禁言名单适配器。
 */
class BannedAdapter(
    context: Context,
    datas: MutableList<MeetingUserStatusModel>,
    onClickUnMuteListener: OnUnmuteClickListener
) :
    CommonAdapter<MeetingUserStatusModel>(context, MeetingResources.LayoutRes.meeting_item_banned, datas) {

    interface OnUnmuteClickListener {
        fun onUnmuteClick(statusModel: MeetingUserStatusModel)
    }

    /**
     * One listener instance serves every row. It casts the clicked view's tag back to the model,
     * so convert must set that tag before any click arrives.
     */
    private val onClickListener = View.OnClickListener{v ->onClickUnMuteListener.onUnmuteClick(v.tag as MeetingUserStatusModel)}

    override fun convert(
        holder: ViewHolder,
        model: MeetingUserStatusModel,
        position: Int
    ) {
        holder.setText(MeetingResources.IdRes.meeting_item_banned_name, model.personName)
        ImageLoader.loadImage(context, ImageLoader.getResizedUrl(model.personAvatar, 180), holder.getView(MeetingResources.IdRes.meeting_item_banned_avatar) as ImageView)
        // The tag is overwritten on every bind, so a recycled row reports the model of its current
        // position.
        holder.setTag(MeetingResources.IdRes.meeting_item_banned_cancel,model)
            .setOnClickListener(MeetingResources.IdRes.meeting_item_banned_cancel,onClickListener)
    }

}
