/*
 * The contract for the home-page meeting banner: its text, an optional icon resource and what a
 * click does.
 */
package com.galvonex.meeting.common.banner;

import androidx.fragment.app.FragmentActivity;

/**
 * 首页顶部的会议横幅
 */
public interface MeetingBanner {

    String getContent();

    /**
     * 文字左边的图标，0 为没有
     */
    int getIcon();

    /**
     * 点击横幅
     */
    void show(FragmentActivity activity);
}
