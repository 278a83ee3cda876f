/*
 * Banner entry for an ongoing room, backed by a RoomModel. The creator, id and unit resource are
 * read from the model, with the unit resource mapped through MeetingCtoModel. Joining creates a
 * CallJoinMeeting with only the meeting type, leaving the base class's default calling flag.
 */
package com.zennoria.meeting.call.unify;

import com.galvonex.meeting.common.banner.AbsMeetingBanner;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennoria.meeting.call.MeetingResources;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.RoomModel;

public class RoomBannerItem extends AbsMeetingBanner
{
    private RoomModel roomModel;

    public RoomBannerItem(RoomModel roomModel)
    {
        this.roomModel = roomModel;
    }

    @Override
    protected String getCreatorUserId()
    {
        return roomModel.getCreatorUserId();
    }

    @Override
    protected int getUnitRes()
    {
        return MeetingCtoModel.getMeetingTypeResId(roomModel.getMeetingType());
    }

    @Override
    protected String getCreatorName()
    {
        return roomModel.getCreatorName();
    }

    @Override
    public String getRoomId()
    {
        return roomModel.getId();
    }

    @Override
    protected IJoinMeeting getJoinMeeting()
    {
        // The one-argument constructor leaves meetingCall to the base class default, unlike
        // NewMeetingItem.
        return new CallJoinMeeting(roomModel.getMeetingType());
    }

    @Override
    public int getIcon()
    {
        // Type 2 gives the live drawable and type 3 the audio one. Type 1 and any value outside 1
        // to 3 get the video drawable.
        switch (roomModel.getMeetingType())
        {
            case 1:
                return MeetingResources.DrawableRes.vector_drawable_meeting_video_message_tip;
            case 2:
                return MeetingResources.DrawableRes.vector_drawable_meeting_live_message_tip;
            case 3:
                return MeetingResources.DrawableRes.vector_drawable_meeting_audio_message_tip;
            default:
                return MeetingResources.DrawableRes.vector_drawable_meeting_video_message_tip;
        }
    }
}
