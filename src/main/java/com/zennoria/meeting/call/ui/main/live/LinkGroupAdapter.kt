/*
 * Binds each PersonDetail in a linked-group list to a meeting_item_link_group row, showing the
 * person's name and loading their photo as the avatar.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context

import com.melvenix.android.image.ImageLoader
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResources

class LinkGroupAdapter(context: Context, list: List<PersonDetail>) :
        CommonAdapter<PersonDetail>(context, MeetingResources.LayoutRes.meeting_item_link_group, list) {
    override fun convert(holder: ViewHolder, personDetail: PersonDetail, position: Int) {
        holder.setText(MeetingResources.IdRes.meeting_item_link_group_name, personDetail.name)
        // The photo is requested through ImageLoader.getSizedUrl with size 180 rather than by its
        // raw URL.
        ImageLoader.loadImage(context, ImageLoader.getSizedUrl(personDetail.photoUrl, 180), holder.getView(MeetingResources.IdRes.meeting_item_link_group_avatar))
    }
}
