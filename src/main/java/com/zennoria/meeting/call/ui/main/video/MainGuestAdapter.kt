/*
 * Binds guest rows in the main meeting screen, one row per user status. Each bind loads the avatar
 * with rounded corners through a request built from the owning fragment. It also sets the name and
 * shows the calling marker from isCalling. A looping loading indicator runs and shows only while
 * isLocalInviting is true.
 */
package com.zennoria.meeting.call.ui.main.video

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingUserStatusModel

class MainGuestAdapter(fragment: Fragment, datas: List<MeetingUserStatusModel>) : CommonAdapter<MeetingUserStatusModel>(fragment.context, MeetingResources.LayoutRes.meeting_item_main_guest, datas) {

    companion object

    /**
     * Kept so that each bind can build its image request from the fragment rather than from a bare
     * context.
     */
    private val fragment = fragment
    override fun convert(holder: ViewHolder, t: MeetingUserStatusModel, position: Int) {
        val url = t.personAvatar
        val request = GlideRequestBuilder.fromFragment(fragment)
            .setUrlWithSpec(url)
            .setCornerRadius(MeetingResources.Dimen.meeting_dp_4)
            .setPlaceholder(MeetingResources.DrawableRes.meeting_rect_avatar, true)
        holder.getView<ImageView>(MeetingResources.IdRes.meeting_item_main_guest_avatar).let { view ->
            request.into(view)
        }
        // The loading view's drawable is cast to AnimationDrawable, so the layout must give it
        // one.
        holder.getView<ImageView>(MeetingResources.IdRes.meeting_item_main_guest_loading).let { view ->
            (view.drawable as AnimationDrawable).let { animationDrawable ->
                if (t.isLocalInviting) {
                    // Starting only when not running keeps repeated binds of an inviting row from
                    // restarting the animation.
                    if (!animationDrawable.isRunning) {
                        animationDrawable.start()
                    }
                    view.setVisibility(View.VISIBLE)
                } else {
                    // Stopping before hiding means a recycled row whose invite has ended does not
                    // keep animating while hidden.
                    if (animationDrawable.isRunning) {
                        animationDrawable.stop()
                    }
                    view.setVisibility(View.GONE)
                }
            }

        }
        holder.setText(MeetingResources.IdRes.meeting_item_main_guest_name, t.personName)
        holder.setVisible(MeetingResources.IdRes.meeting_item_main_guest_calling, t.isCalling)
    }
}
