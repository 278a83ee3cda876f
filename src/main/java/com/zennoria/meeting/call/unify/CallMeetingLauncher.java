/*
 * Creates a meeting of whatever type the caller passes to the constructor, and getMeetingType
 * returns that value unchanged.
 */
package com.zennoria.meeting.call.unify;

/**
 * 按会议类型发起会议：1 视频会议，2 直播，3 语音会议，4 语音通话
 */
public class CallMeetingLauncher extends BaseCreateMeetingImpl
{
    private int meetingType;

    public CallMeetingLauncher(int meetingType)
    {
        this.meetingType = meetingType;
    }

    @Override
    protected int getMeetingType()
    {
        return meetingType;
    }
}
