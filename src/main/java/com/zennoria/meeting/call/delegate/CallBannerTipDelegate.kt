/*
 * Builds the meeting banner from the room list that MeetingRequestApi returns. It looks up each
 * room creator's person detail, wraps every room as a list item, and features the first room.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.android.service.base.YzjServices
import com.galvonex.meeting.common.init.BannerTip
import com.galvonex.meeting.common.init.IMeetingBannerTipDelegate
import com.galvonex.meeting.common.list.AbsMeetingItem
import com.galvonex.service.IPersonService
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.RoomModel
import com.zennoria.meeting.call.unify.NewMeetingItem
import com.zennoria.meeting.call.unify.RoomBannerItem

class CallBannerTipDelegate : IMeetingBannerTipDelegate {

    /**
     * Resolved once per delegate instance from the "person" service key and reused for every room.
     */
    private val iPersonService: IPersonService =
        YzjServices.getInstance().getService("person") as IPersonService

    override fun parseBannerTip(): BannerTip {
        // A null result yields BannerTip.errorInstance(). The cast to List<RoomModel> is
        // unchecked.
        val list = MeetingRequestApi.getRooms().result as List<RoomModel>? ?: return BannerTip.errorInstance()

        // Each room is mutated to carry its creator's PersonDetail before it is wrapped, so the
        // items and the banner share those filled-in rooms.
        val mList = list.mapTo(kotlin.collections.ArrayList<AbsMeetingItem>()) {
            it.apply {
                personDetail = iPersonService.executeDetail(it.creatorUserId, false)
            }
            NewMeetingItem(it)
        }
        // An empty list gives a null banner item with an empty item list.
        return BannerTip(list.firstOrNull()?.let { RoomBannerItem(it) }, mList)
    }

    override fun getBannerTag(): String {
        return CallBannerTipDelegate::class.java.simpleName
    }
}
