/*
 * Creates a temporary voice call by reporting meeting type 4 to the inherited creation flow.
 */
package com.zennoria.meeting.call.unify;

/**
 * 临时会议启动器：语音通话
 */
public class CallLauncher extends BaseCreateMeetingImpl
{
    @Override
    protected int getMeetingType()
    {
        return 4;
    }
}
