/*
 * Meeting list entry adapting a RoomModel. The id, title, user count, duration and creator fields
 * come straight from the model. The icon and text color depend on meeting type 1, 2 or 3. Joining
 * uses CallJoinMeeting with meetingCall set to true.
 */
package com.zennoria.meeting.call.unify;

import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.zennoria.meeting.call.MeetingResources;
import com.zennoria.meeting.call.request.RoomModel;

public class NewMeetingItem extends AbsMeetingItem
{

    private RoomModel roomModel;

    public NewMeetingItem(RoomModel roomModel)
    {
        this.roomModel = roomModel;
    }

    @Override
    public String getRoomId()
    {
        return roomModel.getId();
    }

    @Override
    public String getTitle()
    {
        return roomModel.getTitle();
    }

    @Override
    public int getNum()
    {
        return roomModel.getUserCount();
    }

    @Override
    public long getServerDuration()
    {
        return roomModel.getDuration();
    }

    @Override
    public String getAvatar()
    {
        return roomModel.getCreatorAvatar();
    }

    @Override
    public String getCreatorName()
    {
        return roomModel.getCreatorName();
    }

    @Override
    public int getIcon()
    {
        // Type 3 gives the audio tip and type 2 the live tip. Any value outside 1 to 3, such as 0
        // or 4, falls back to the video tip, like type 1.
        switch (roomModel.getMeetingType())
        {
            case 1:
                return MeetingResources.RoomTipRes.meeting_room_tip_video;
            case 2:
                return MeetingResources.RoomTipRes.meeting_room_tip_live;
            case 3:
                return MeetingResources.RoomTipRes.meeting_room_tip_audio;
            default:
                return MeetingResources.RoomTipRes.meeting_room_tip_video;
        }
    }

    @Override
    public int getTextColor()
    {
        // Colors follow the same mapping as getIcon: type 2 gives fc14, type 3 gives fc13, and
        // type 1 or any unknown value gives meeting_theme.
        switch (roomModel.getMeetingType())
        {
            case 1:
                return MeetingResources.Color2.meeting_theme;
            case 2:
                return MeetingResources.Color2.fc14;
            case 3:
                return MeetingResources.Color2.fc13;
            default:
                return MeetingResources.Color2.meeting_theme;
        }
    }

    @Override
    public IJoinMeeting getJoinMeetingImpl()
    {
        // Uses the two-argument constructor with meetingCall true, unlike RoomBannerItem, which
        // uses the one-argument form.
        return new CallJoinMeeting(true, roomModel.getMeetingType());
    }

    @Override
    public boolean isMeeting()
    {
        return true;
    }
}
