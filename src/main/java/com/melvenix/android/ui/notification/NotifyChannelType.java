/*
 * Enum of notification channels. Each constant fixes a channel id and a user-visible name, and
 * soundUri is mutable state that NotificationHelper reads when it builds the channel.
 */
package com.melvenix.android.ui.notification;

import android.net.Uri;

/**
 * 通知渠道
 */
public enum NotifyChannelType {
    /** 会议响铃 */
    MEETING_RING("meeting_ring", "会议邀请"),
    /** 会议未接听 */
    MEETING_TIMEOUT("meeting_timeout", "会议未接听");

    private final String channelId;
    private final String channelName;
    /**
     * This is null until setSoundUri is called. Enum constants are single instances, so a value
     * set here is seen by every caller in the process.
     */
    private Uri soundUri;

    NotifyChannelType(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public Uri getSoundUri() {
        return soundUri;
    }

    public void setSoundUri(Uri soundUri) {
        this.soundUri = soundUri;
    }
}
