/*
 * Live meeting creator, type 2, which the base launch binds to the current group id; empty
 * launches are reported as blocked.
 */
package com.zennoria.meeting.call.unify;

public class LiveCreateMeetingImpl extends BaseCreateMeetingImpl
{
    @Override
    protected int getMeetingType()
    {
        return 2;
    }

    @Override
    protected boolean isEmptyLaunchBlocked()
    {
        return true;
    }
}
