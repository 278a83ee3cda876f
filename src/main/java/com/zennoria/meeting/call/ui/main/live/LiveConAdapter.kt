/*
 * Row adapter for users connected to the mic in the live layout. The inherited convert does the
 * shared binding using the view ids this subclass returns for meeting_item_live_con. This subclass
 * adds the person's name and loads avatars with a rectangular default image.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context
import android.widget.ImageView

import com.melvenix.android.image.ImageLoader
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter

class LiveConAdapter : AbsConMikePayloadsAdapter {
    constructor(context: Context, datas: MutableList<MeetingUserStatusModel>) : super(context, MeetingResources.LayoutRes.meeting_item_live_con, datas)

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        // The base binding runs first with the ids returned below, and then the name text is
        // filled in.
        super.convert(holder, model, position)
        holder.setText(MeetingResources.IdRes.meeting_item_live_con_name, model.personName)
    }

    override fun getVvcViewId() = MeetingResources.IdRes.meeting_item_live_con_vvc

    override fun getDebugViewId() = MeetingResources.IdRes.meeting_item_live_con_debug

    /**
     * 0 is not a valid Android resource id, so this layout declares no view for this slot.
     */
    override fun getNoneViewId() = 0

    override fun loadAvatar(ivAvatar: ImageView, imgUrl: String) {
        // meeting_rect_avatar is shown when the image cannot be loaded or is still loading.
        ImageLoader.loadImageWithDefault(context, imgUrl, ivAvatar, MeetingResources.DrawableRes.meeting_rect_avatar)
    }

    override fun getAvatarViewId() = MeetingResources.IdRes.meeting_item_live_con_avatar

    override fun getMvvViewId() = MeetingResources.IdRes.meeting_item_live_con_mvv
}
