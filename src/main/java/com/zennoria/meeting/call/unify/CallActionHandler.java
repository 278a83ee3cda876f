/*
 * Starts a video meeting with one person from a profile page by reporting meeting type 1 and
 * handing the activity, group and person to the inherited createFromGroup.
 */
package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;

/**
 * 个人资料页的视频通话：与一个人发起视频会议
 */
public class CallActionHandler extends BaseCreateMeetingImpl
{
    @Override
    protected int getMeetingType()
    {
        return 1;
    }

    public void createMeeting(FragmentActivity activity, Group group, String personId)
    {
        createFromGroup(activity, group, personId);
    }
}
