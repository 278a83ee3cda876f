/*
 * Binds each ActionIconModel in the list given to CommonAdapter to one attendee-action row built
 * from the row layout, showing the model's text and icon.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.content.Context
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.ui.action.ActionIconModel

internal class AttendeeActionAdapter(context: Context, datas: List<ActionIconModel>)
    : CommonAdapter<ActionIconModel>(context, MeetingResources.LayoutRes.meeting_item_attendee_action, datas) {

    /**
     * Called once per row; the chained holder setters fill the label and the icon views from the
     * model at that position.
     */
    override fun convert(holder: ViewHolder, actionModel: ActionIconModel, position: Int) {
        holder.setText(MeetingResources.IdRes.meeting_item_attendee_action_text, actionModel.text)
                .setImageResource(MeetingResources.IdRes.meeting_item_attendee_action_icon, actionModel.iconRes)
    }
}
