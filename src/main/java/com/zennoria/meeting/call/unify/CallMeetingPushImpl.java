/*
 * Handles meeting pushes. A "call" event is logged, accepted and shown as a tip. Any other event
 * goes to MeetingHelper.parseCmd and is reported as unsupported. Room info comes from
 * getRoomStatus, and the callback fires only for status 1, with the RoomStatusModel as the calling
 * context. getMeetingCallingImpl casts that context back into a CallMeetingCallingImpl. Audio
 * calls then open MeetingActivity's calling intent instead of the base intent.
 */
package com.zennoria.meeting.call.unify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.log.Logger;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;
import com.galvonex.meeting.common.request.ToastResponseListener;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.RoomStatusModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;

public class CallMeetingPushImpl extends AbsMeetingPushImpl
{
    private static final String TAG = "CallMeetingPushImpl";

    private static final String EVENT_CALL = "call";   //通话event

    @Override
    protected boolean isEventSupported(String event, JSONObject jsonObject)
    {
        if (TextUtils.equals(EVENT_CALL, event))
        {
            Logger.f("callMeeting", "Receive call event,jsonString = " + jsonObject.toString());
            return true;
        }
        // Non-call events are still passed to the helper for parsing, even though false is
        // returned.
        MeetingHelper.getInstance().parseCmd(event, jsonObject);
        return false;
    }

    @Override
    protected boolean wantToTip(String event)
    {
        return TextUtils.equals(event, EVENT_CALL);
    }

    @Override
    protected void requestRoomInfo(String yzjRoomId, RoomInfoCallback callback)
    {
        MeetingRequestApi.getRoomStatus(yzjRoomId, new ToastResponseListener()
        {
            @Override
            protected void onSuccess(Object response)
            {
                RoomStatusModel replyModel = (RoomStatusModel) response;
                handleRoomStatus(replyModel);
            }

            protected void handleRoomStatus(RoomStatusModel replyModel)
            {
                // The base success handling runs for every reply, before the status check.
                super.onSuccess(replyModel);
                // Any status other than 1 never reaches the callback, so no room info is delivered
                // for it.
                if (1 == replyModel.getStatus())
                {
                    int unitRes = MeetingCtoModel.getMeetingTypeResId(replyModel.getMeetingType());
                    callback.onRoomInfo(replyModel.getCreatorUserId(), unitRes, replyModel);
                }
            }
        });
    }

    @Override
    protected IMeetingCalling getMeetingCallingImpl(PersonDetail person, String yzjRoomId, CallingContext callingContext)
    {
        // The context must be a RoomStatusModel, such as the reply handed to onRoomInfo above; any
        // other CallingContext throws ClassCastException here.
        RoomStatusModel replyModel = (RoomStatusModel) callingContext;
        return new CallMeetingCallingImpl(person, yzjRoomId, replyModel);
    }

    @Override
    public boolean isSupportCmd(String cmd)
    {
        return TextUtils.equals(cmd, "meetingSignalling");
    }

    @Override
    public boolean isSupportPush(int pushType)
    {
        return pushType == 8;
    }

    @Override
    protected Intent getOpenIntent(Context context, IMeetingCalling meetingCalling)
    {
        // Any other IMeetingCalling, or a non-audio call, falls through to the base intent.
        if (meetingCalling instanceof CallMeetingCallingImpl)
        {
            CallMeetingCallingImpl callingImpl = (CallMeetingCallingImpl) meetingCalling;
            if (MeetingCtoModel.isAudioCommunication(callingImpl.getMeetingType()))
            {
                return MeetingActivity.createCallingIntent(context, callingImpl);
            }
        }
        return super.getOpenIntent(context, meetingCalling);
    }

    @Override
    protected IMeetingCalling getMeetingCallingImpl(PersonDetail callerUser, String yzjRoomId)
    {
        // This class builds calling objects through the overload that takes a CallingContext; this
        // one returns null.
        return null;
    }

    @Override
    protected String getYzjRoomIdKey()
    {
        return "meetingId";
    }
}
