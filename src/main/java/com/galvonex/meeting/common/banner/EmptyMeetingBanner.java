/*
 * Banner used when no meeting is running: empty text, icon 0 (none) and a click that does nothing,
 * so it can stand in for a real banner.
 */
package com.galvonex.meeting.common.banner;

import androidx.fragment.app.FragmentActivity;

/**
 * 没有进行中的会议：横幅隐藏
 */
public class EmptyMeetingBanner implements MeetingBanner {

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public void show(FragmentActivity activity) {
    }
}
