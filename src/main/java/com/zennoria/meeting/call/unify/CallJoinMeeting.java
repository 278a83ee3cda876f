/*
 * Joins an existing room by its id. A loading dialog is shown and MeetingRequestApi.preJoin is
 * sent. When the meeting is ready, MeetingActivity opens as a joiner and afterJoin runs, unless
 * shouldSkipJoin vetoes it. The dialog is dismissed in onFinish. On a join error, the banner is
 * refreshed according to where the join started, before the base error handling runs.
 */
package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.util.LoadingDialogHelper;
import com.galvonex.meeting.common.core.MeetingBannerManager;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.meeting.common.join.AbsJoinMeeting;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennoria.meeting.call.request.MeetingCtoCallback;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.ui.MeetingActivity;

public class CallJoinMeeting extends AbsJoinMeeting
{
    private int meetingType;

    public CallJoinMeeting(int meetingType)
    {
        this.meetingType = meetingType;
    }

    public CallJoinMeeting(boolean meetingCall, int meetingType)
    {
        super(meetingCall);
        this.meetingType = meetingType;
    }

    /**
     * Hook for subclasses. Returning true stops both the MeetingActivity start and afterJoin for
     * that ready model.
     */
    protected boolean shouldSkipJoin(MeetingCtoModel meetingCtoModel)
    {
        return false;
    }

    @Override
    protected void joinRoom(FragmentActivity activity, String yzjRoomId)
    {
        LoadingDialogHelper.getInstance().showLoading(activity, null, true, false);
        MeetingRequestApi.preJoin(yzjRoomId, new MeetingCtoCallback(false, activity)
        {
            @Override
            public void onMeetingReady(MeetingCtoModel model)
            {
                if (CallJoinMeeting.this.shouldSkipJoin(model))
                {
                    return;
                }
                // Passes false here, where the create path passes true.
                MeetingActivity.startWithModel(activity, false, model);
                CallJoinMeeting.this.afterJoin(activity);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                LoadingDialogHelper.getInstance().dismissLoading();
            }

            @Override
            public boolean onJoinError()
            {
                // A join from an incoming call records the room with "_JoinEnd" and refreshes the
                // banner. A join from the banner only refreshes it. Other origins add nothing
                // before the base handling.
                if (CallJoinMeeting.this.getFromType() == IJoinMeeting.FromType.CALLING)
                {
                    MeetingCallManager.getInstance().record(yzjRoomId, "_JoinEnd");
                    MeetingBannerManager.getInstance().refresh();
                } else if (CallJoinMeeting.this.getFromType() == IJoinMeeting.FromType.BANNER)
                {
                    MeetingBannerManager.getInstance().refresh();
                }
                return super.onJoinError();
            }
        });
    }
}
