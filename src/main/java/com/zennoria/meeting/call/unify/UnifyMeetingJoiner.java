/*
 * Joins a phone meeting whose page is already open in the calling state. join stores the display
 * name and then runs the inherited join with meeting type 4. shouldSkipJoin fills a missing title
 * from that name and passes the model to the callback.
 */
package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennoria.meeting.call.request.MeetingCtoModel;

/**
 * 接听电话会议：会议页已在呼叫状态打开，加入成功后把会议交给回调，不再打开新的会议页
 */
public class UnifyMeetingJoiner extends CallJoinMeeting {

    public interface Callback {
        void onJoined(MeetingCtoModel model);
    }

    /**
     * 电话会议的类型
     */
    private static final int PHONE_MEETING_TYPE = 4;

    private final Callback callback;
    /**
     * 呼叫里显示的会议名，服务器没给标题时沿用
     */
    private String name;

    public UnifyMeetingJoiner(Callback callback) {
        super(true, PHONE_MEETING_TYPE);
        this.callback = callback;
    }

    public void join(FragmentActivity activity, String roomId, IJoinMeeting.FromType fromType, String name) {
        // The name is set before delegating, so it is already in place when shouldSkipJoin reads
        // it.
        this.name = name;
        join(activity, roomId, fromType);
    }

    @Override
    protected boolean shouldSkipJoin(MeetingCtoModel meetingCtoModel) {
        if (meetingCtoModel.getTitle() == null) {
            meetingCtoModel.setTitle(name);
        }
        callback.onJoined(meetingCtoModel);
        return true;
    }
}
