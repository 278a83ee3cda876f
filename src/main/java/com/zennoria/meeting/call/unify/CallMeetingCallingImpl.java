package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.util.ResourceUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.request.StringRequest;
import com.zennoria.meeting.call.MeetingResources;
import com.zennoria.meeting.call.helper.ForegroundCallChecker;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.RoomStatusModel;

public class CallMeetingCallingImpl extends AbsMeetingCallingImpl
{
    private int meetingType;
    private int unitRes;

    /**
     * The unit resource is taken from the reply once; later changes to replyModel are not seen.
     */
    public CallMeetingCallingImpl(PersonDetail callerUser, String yzjRoomId, RoomStatusModel replyModel)
    {
        super(callerUser, yzjRoomId);
        this.unitRes = MeetingCtoModel.getMeetingTypeResId(replyModel.getMeetingType());
        meetingType = replyModel.getMeetingType();
    }

    public int getMeetingType()
    {
        return meetingType;
    }

    @Override
    protected IJoinMeeting getJoinMeeting()
    {
        // true marks the join as coming from a meeting call.
        return new CallJoinMeeting(true, meetingType);
    }

    @Override
    protected int getUnitRes()
    {
        return unitRes;
    }

    @Override
    public boolean reject(FragmentActivity context)
    {
        // For audio calls the base reject is skipped entirely and true is returned.
        if (isAudioCommunication())
        {
            // The room id is set on the foreground checker before the reject request is sent.
            ForegroundCallChecker.INSTANCE.setCurrentRoomId(getYzjRoomId());
            MeetingRequestApi.rejectCall(getYzjRoomId(), new StringRequest(true));
            return true;
        }
        return super.reject(context);
    }

    @Override
    public int getRejectTextResId()
    {
        if (isAudioCommunication())
        {
            return MeetingResources.StringRes.meeting_phone_reject;
        }
        return super.getRejectTextResId();
    }

    @Override
    public String getTitle()
    {
        if (isAudioCommunication())
        {
            return ResourceUtils.getString(MeetingResources.StringRes.meeting_phone_invite_call);
        }
        return super.getTitle();
    }

    @Override
    public boolean autoClose()
    {
        // Audio calls never take the base auto-close.
        if (isAudioCommunication())
        {
            return false;
        }
        return super.autoClose();
    }

    private boolean isAudioCommunication()
    {
        return MeetingCtoModel.isAudioCommunication(meetingType);
    }
}
