/*
 * Gives the shared start of a join. join() ignores an empty room id, records where the join came
 * from, then hands off to the subclass's joinRoom. afterJoin reads that recorded source later to
 * close a calling page.
 */
package com.galvonex.meeting.common.join;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * 加入会议的公共流程：记下来源，再由子类去加入房间
 */
public abstract class AbsJoinMeeting implements IJoinMeeting {

    /**
     * 是否算作会议呼叫（列表、呼叫入口加入时为 true）
     */
    private final boolean meetingCall;
    /**
     * Stays OTHER until join() runs; a call with an empty room id keeps the previous value.
     */
    private FromType fromType = FromType.OTHER;

    public AbsJoinMeeting() {
        // The no-argument form is not a meeting call.
        this(false);
    }

    public AbsJoinMeeting(boolean meetingCall) {
        this.meetingCall = meetingCall;
    }

    @Override
    public void join(FragmentActivity activity, String roomId, FromType fromType) {
        // 没有会议号时什么也不做
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        this.fromType = fromType;
        joinRoom(activity, roomId);
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isMeetingCall() {
        return meetingCall;
    }

    protected abstract void joinRoom(FragmentActivity activity, String roomId);

    /**
     * 加入成功、会议页已打开后调用；从呼叫接听时关闭呼叫页
     */
    protected void afterJoin(FragmentActivity activity) {
        if (fromType == FromType.CALLING && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
