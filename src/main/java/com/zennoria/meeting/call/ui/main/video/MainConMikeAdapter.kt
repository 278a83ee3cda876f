/*
 * Shows one grid tile per meeting user in a video layout, giving the shared base adapter this
 * layout's view ids and avatar loading. Each tile and its avatar are sized to a single item
 * height, which defaults to the screen width and can be replaced later. A full bind sizes the tile
 * and sets the name. A partial bind carrying the span payload only re-sizes the tile. Callers
 * change the height with updateItemHeight and then call notifySpanChanged so rows already bound
 * pick up the new size.
 */
package com.zennoria.meeting.call.ui.main.video

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.melvenix.android.util.ResourceUtils
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter

class MainConMikeAdapter(context: Context?, datas: List<MeetingUserStatusModel>)
    : AbsConMikePayloadsAdapter(context, MeetingResources.LayoutRes.meeting_item_linked, datas) {

    companion object

    /**
     * Until a new height is set, tiles are as tall as the screen is wide, so they start out square
     * at full width.
     */
    private var itemHeight = ResourceUtils.getDisplayMetrics().widthPixels
    /**
     * Used only as the size of the avatar image request in loadAvatar.
     */
    private val screenWidth = ResourceUtils.getDisplayMetrics().widthPixels

    /**
     * This only stores the value; tiles already on screen keep their old size until
     * notifySpanChanged or a full rebind runs adjustItemHeight.
     */
    @JvmName("updateItemHeight") fun setItemHeight(itemHeight: Int) {
        this.itemHeight = itemHeight
    }

    override fun getVvcViewId(): Int {
        return MeetingResources.IdRes.meeting_item_linked_vvc
    }

    override fun getAvatarViewId(): Int {
        return MeetingResources.IdRes.meeting_item_linked_iv_avatar
    }

    override fun getDebugViewId(): Int {
        return MeetingResources.IdRes.meeting_item_linked_debug
    }

    override fun getCallingViewId(): Int {
        return MeetingResources.IdRes.meeting_item_linked_calling
    }

    override fun getMvvViewId(): Int {
        return MeetingResources.IdRes.meeting_item_linked_mvv
    }

    override fun convert(holder: ViewHolder, status: MeetingUserStatusModel, position: Int) {
        super.convert(holder, status, position)

        adjustItemHeight(holder, status)

        holder.setText(MeetingResources.IdRes.meeting_item_linked_name, status.personName)
    }


    override fun convertWithPayload(holder: ViewHolder, status: MeetingUserStatusModel, position: Int, payload: Bundle) {
        super.convertWithPayload(holder, status, position, payload)
        // Other payload keys are left to the base class; only the span key re-applies the height.
        if (payload.containsKey("PAYLOAD_SPAN")) {
            adjustItemHeight(holder, status)
        }
    }

    /**
     * Fields are assigned only when they differ, so a rebind at the same height does not set
     * layout params again. For example, with itemHeight 360 and a tile at 1080, the tile becomes
     * 360 tall and the avatar becomes 360 by 360. The avatar check compares only width.
     */
    private fun adjustItemHeight(holder: ViewHolder, status: MeetingUserStatusModel) {
        holder.convertView.layoutParams?.let { params ->
            if (params.height != itemHeight) {
                params.height = itemHeight
                holder.convertView.layoutParams = params
            }
        }

        // keep the avatar square with the item height
        holder.getView<ImageView>(MeetingResources.IdRes.meeting_item_linked_iv_avatar).let { view ->
            view.layoutParams?.let { params ->
                if (params.width != itemHeight) {
                    params.width = itemHeight
                    params.height = itemHeight
                    view.layoutParams = params
                }

            }
        }

    }

    override fun isCurrentUser(holder: ViewHolder, status: MeetingUserStatusModel): Boolean {
        // TextUtils.equals also counts two null ids as equal.
        return TextUtils.equals(status.uid, MeetingHelper.getInstance().getCurrentUserId())
    }

    override fun isSelectable(): Boolean {
        return false
    }

    fun notifySpanChanged() {
        // Covers every row and carries the PAYLOAD_SPAN key that convertWithPayload checks, so
        // those rows only get their height adjusted.
        notifyItemRangeChanged(0, getDatas().size, AbsConMikePayloadsAdapter.createPayload("PAYLOAD_SPAN"))
    }

    override fun loadAvatar(ivAvatar: ImageView, imgUrl: String) {
        GlideRequestBuilder.fromContext(context)
                .setUrlWithSpec(imgUrl)
                .setCornerRadius(MeetingResources.Dimen.meeting_dp_2)
                .setSize(screenWidth)
                .setPlaceholder(MeetingResources.DrawableRes.meeting_rect_avatar, true)
                .into(ivAvatar)
    }

}
