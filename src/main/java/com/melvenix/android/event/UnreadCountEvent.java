package com.melvenix.android.event;

/**
 * 未读数变化. tabIndex and unreadCount stay -1 when only the message and feed badges are to be
 * recounted.
 */
public class UnreadCountEvent {
    public int tabIndex = -1;
    public long unreadCount = -1;

    public UnreadCountEvent() {
    }

    public UnreadCountEvent(int tabIndex, long unreadCount) {
        this.tabIndex = tabIndex;
        this.unreadCount = unreadCount;
    }
}
