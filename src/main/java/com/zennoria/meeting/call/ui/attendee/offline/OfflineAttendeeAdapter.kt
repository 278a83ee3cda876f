/*
 * Binds offline attendee rows. Each row shows the person's name and avatar, plus either an invite
 * button or an inviting indicator, never both. The invite button carries its row's model as a view
 * tag. One shared click listener reads that tag and hands the model to the callback passed in at
 * construction. A partial rebind with a Bundle payload holding the inviting key refreshes only the
 * button and indicator, leaving name and avatar untouched.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel

internal class OfflineAttendeeAdapter(
    context: Context,
    datas: List<MeetingUserStatusModel>,
    onInviteListener: (MeetingUserStatusModel) -> Unit
)
    : CommonPayloadsAdapter<MeetingUserStatusModel>(
        context,
        MeetingResources.LayoutRes.meeting_item_offline,
        datas
    ) {

    private var inviteListener: (MeetingUserStatusModel) -> Unit = onInviteListener

    override fun bindItem(holder: ViewHolder, meetingUserStatusModel: MeetingUserStatusModel, position: Int) {
        // The tag set here is what the shared click listener later reads, so a row must be bound
        // before its button can report a model.
        holder.setText(MeetingResources.IdRes.meeting_item_offline_name, meetingUserStatusModel.personName)
            .setTag(MeetingResources.IdRes.meeting_item_offline_invite, meetingUserStatusModel)
            .setOnClickListener(MeetingResources.IdRes.meeting_item_offline_invite, this.onClickListener)

        updateInviteState(holder, meetingUserStatusModel)
        GlideRequestBuilder.fromContext(context)
            .setThumbnailUrl(meetingUserStatusModel.getPersonAvatar())
            .into(holder.getView(MeetingResources.IdRes.meeting_item_offline_avatar) as ImageView)
    }

    override fun bindItem(holder: ViewHolder, meetingUserStatusModel: MeetingUserStatusModel, position: Int, payloads: List<Any>) {
        // Payloads that are not a Bundle containing that key are ignored, so such a rebind changes
        // nothing on screen.
        payloads.forEach { payload ->
            if (payload is Bundle && payload.containsKey("PAYLOAD_INVITING")) {
                updateInviteState(holder, meetingUserStatusModel)
            }
        }
    }

    /**
     * 更新邀请状态
     */
    private fun updateInviteState(holder: ViewHolder, model: MeetingUserStatusModel) {
        // Either signal is enough to show the indicator: the model reports inviting when given the
        // helper's time delay, or it is marked as invited locally.
        val isInviting = model.isInviting(MeetingHelper.getInstance().timeDelay) || model.isLocalInviting
        holder.setVisible(MeetingResources.IdRes.meeting_item_offline_inviting, isInviting)
            .setVisible(MeetingResources.IdRes.meeting_item_offline_invite, !isInviting)
    }

    private val onClickListener = View.OnClickListener { view ->
        val model = view.tag as MeetingUserStatusModel
        inviteListener.invoke(model)
    }
}
