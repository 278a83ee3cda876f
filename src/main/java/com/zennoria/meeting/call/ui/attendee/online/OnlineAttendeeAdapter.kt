/*
 * Binds each online meeting attendee to a row showing name, avatar, host badge, mic and camera
 * icons, a sharing label and, for a host, hand-raise controls. A full bind sets everything and
 * wires the click listeners, while a payload bind reruns only updateItemState, so status changes
 * refresh icons without reloading the avatar. The three click listeners are single instances
 * shared by all rows: each clickable view is tagged with its ViewHolder, and at click time the
 * listener reads the holder's current position, looks the model up in the adapter data and
 * forwards both to the OnItemActionListener set from outside.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.MeetingCounter

class OnlineAttendeeAdapter(
    context: Context,
    datas: List<MeetingUserStatusModel>
) : CommonPayloadsAdapter<MeetingUserStatusModel>(
    context,
    MeetingResources.LayoutRes.meeting_item_online,
    datas
) {

    interface OnItemActionListener {
        fun onItemClick(position: Int, model: MeetingUserStatusModel)
        fun onDisagreeClick(position: Int, model: MeetingUserStatusModel)
        fun onAgreeClick(position: Int, model: MeetingUserStatusModel)
    }

    private var itemActionListener: OnItemActionListener? = null
    fun setItemActionListener(listener: OnItemActionListener?) {
        itemActionListener = listener
    }

    override fun bindItem(
        holder: ViewHolder,
        model: MeetingUserStatusModel,
        position: Int
    ) {
        updateItemState(holder, model)

        // The holder goes into the view tag because one listener serves every row and has no other
        // way to learn which row was clicked.
        holder.setTag(
            MeetingResources.IdRes.meeting_item_online_root,
            holder
        ).setOnClickListener(
            MeetingResources.IdRes.meeting_item_online_root,
            rootClickListener
        )

        // The no-argument isHost check picks this row's controls. For a host, the hand-raise views
        // are shown or hidden by updateItemState, so only the agree and disagree buttons are wired
        // here.
        if (MeetingHelper.getInstance().isHost) {
            holder.setTag(
                MeetingResources.IdRes.meeting_item_online_agree,
                holder
            ).setOnClickListener(
                MeetingResources.IdRes.meeting_item_online_agree,
                agreeClickListener
            )

            holder.setTag(
                MeetingResources.IdRes.meeting_item_online_disagree,
                holder
            ).setOnClickListener(
                MeetingResources.IdRes.meeting_item_online_disagree,
                disagreeClickListener
            )
        } else {
            holder.setVisible(
                MeetingResources.IdRes.meeting_item_online_more,
                true
            ).setVisible(
                MeetingResources.IdRes.meeting_item_online_hand_up,
                false
            )
        }

        // The badge checks isHost with the row's own userId, which is separate from the check that
        // chose the controls above.
        holder.setText(
            MeetingResources.IdRes.meeting_item_online_name,
            model.personName
        ).setVisible(
            MeetingResources.IdRes.meeting_item_online_iv_host, MeetingHelper.getInstance().isHost(model.userId)
        )

        GlideRequestBuilder
            .fromContext(context)
            .setThumbnailUrl(model.personAvatar)
            .into(holder.getView<ImageView>(MeetingResources.IdRes.meeting_item_online_avatar))
    }

    /**
     * Payload contents are never read, so any partial rebind, including notifyLinkChanged,
     * refreshes only status, sharing and hand-raise views.
     */
    override fun bindItemWithPayloads(
        holder: ViewHolder,
        meetingUserStatusModel: MeetingUserStatusModel,
        position: Int,
        payloads: List<Any>
    ) {
        updateItemState(holder, meetingUserStatusModel)
    }

    /**
     * The position is read at click time, not at bind time, so it follows moves; getOrNull drops
     * the click when the position is -1 or past the end, as while a row is being removed.
     */
    private val rootClickListener = View.OnClickListener {
        val holder = it.tag as ViewHolder
        val adapterPosition = holder.adapterPosition
        val model = getDatas().getOrNull(adapterPosition) ?: return@OnClickListener
        itemActionListener?.onItemClick(adapterPosition, model)
    }

    private val disagreeClickListener = View.OnClickListener {
        val holder = it.tag as ViewHolder
        val adapterPosition = holder.adapterPosition
        val model = getDatas().getOrNull(adapterPosition) ?: return@OnClickListener
        itemActionListener?.onDisagreeClick(adapterPosition, model)
    }

    private val agreeClickListener = View.OnClickListener {
        val holder = it.tag as ViewHolder
        val adapterPosition = holder.adapterPosition
        val model = getDatas().getOrNull(adapterPosition) ?: return@OnClickListener
        itemActionListener?.onAgreeClick(adapterPosition, model)
    }


    fun notifyLinkChanged() {
        notifyItemRangeChanged(0, datas.size, "PAYLOAD_LINK")
    }

    /**
     * The three blocks run in a fixed order, and the last one can show the apply view the first
     * one hid. Example: a host views a row with isConMike and isApplyMike both true; the first
     * block hides apply, and the last shows it along with hand-up and hides more.
     */
    private fun updateItemState(holder: ViewHolder, item: MeetingUserStatusModel) {
        // 更新话筒和摄像头状态
        if (item.isConMike) {
            // In an audio meeting the camera icon stays hidden even for someone on the mic.
            if (MeetingHelper.getInstance().isAudioMeeting) {
                holder.setVisible(MeetingResources.IdRes.meeting_item_online_camera, false)
            } else {
                holder.setVisible(MeetingResources.IdRes.meeting_item_online_camera, true)
                    .setImageResource(
                        MeetingResources.IdRes.meeting_item_online_camera,
                        if (item.isHadVideo) MeetingResources.DrawableRes.camera_linear
                        else MeetingResources.DrawableRes.meeting_cameraoff_linear
                    )
            }

            run {
                holder.setVisible(MeetingResources.IdRes.meeting_item_online_mike, true)
                    .setImageResource(
                        MeetingResources.IdRes.meeting_item_online_mike,
                        if (item.isHadAudio) MeetingResources.DrawableRes.meeting_list_microphone_on
                        else MeetingResources.DrawableRes.meeting_list_microphone_off
                    )
            }

            holder.setVisible(MeetingResources.IdRes.meeting_item_online_apply, false)
        } else {
            holder.setVisible(MeetingResources.IdRes.meeting_item_online_camera, false)
                .setVisible(MeetingResources.IdRes.meeting_item_online_mike, false)
                .setVisible(MeetingResources.IdRes.meeting_item_online_apply, false)
        }

        // 更新共享状态
        if (MeetingCounter.getInstance().isSharingFile(item.userId)) {
            // File sharing is checked first, so a user counted as sharing both a file and the
            // screen is labelled as sharing a file.
            holder.setTextRes(
                MeetingResources.IdRes.meeting_item_online_share_status,
                MeetingResources.StringRes.meeting_share_file_ing
            ).setVisible(MeetingResources.IdRes.meeting_item_online_share_status, true)
        } else if (MeetingCounter.getInstance().isSharingScreen(item.userId)) {
            holder.setTextRes(
                MeetingResources.IdRes.meeting_item_online_share_status,
                MeetingResources.StringRes.meeting_share_screen_ing
            ).setVisible(MeetingResources.IdRes.meeting_item_online_share_status, true)
        } else {
            holder.setVisible(MeetingResources.IdRes.meeting_item_online_share_status, false)
        }

        // 处理举手提醒
        if (MeetingHelper.getInstance().isHost) {
            if (item.isApplyMike) {
                holder.setVisible(MeetingResources.IdRes.meeting_item_online_more, false)
                    .setVisible(MeetingResources.IdRes.meeting_item_online_hand_up, true)
                    .setVisible(MeetingResources.IdRes.meeting_item_online_apply, true)
            } else {
                holder.setVisible(MeetingResources.IdRes.meeting_item_online_more, true)
                    .setVisible(MeetingResources.IdRes.meeting_item_online_hand_up, false)
                    .setVisible(MeetingResources.IdRes.meeting_item_online_apply, false)
            }
        }
    }

}
