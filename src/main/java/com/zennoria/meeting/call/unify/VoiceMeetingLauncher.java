/*
 * Creates a voice meeting by reporting meeting type 3 to the inherited creation flow.
 */
package com.zennoria.meeting.call.unify;

/**
 * 语音会议启动器
 */
public class VoiceMeetingLauncher extends BaseCreateMeetingImpl
{
    @Override
    protected int getMeetingType()
    {
        return 3;
    }
}
