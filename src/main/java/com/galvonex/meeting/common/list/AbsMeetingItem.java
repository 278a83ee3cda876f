/*
 * Defines the contract for a list item: each subclass supplies its display data and resource ids,
 * plus the IJoinMeeting that joins its room.
 */
package com.galvonex.meeting.common.list;

import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * 进行中会议列表的一项
 */
public abstract class AbsMeetingItem {

    public abstract String getRoomId();

    public abstract String getTitle();

    /**
     * 参会人数
     */
    public abstract int getNum();

    /**
     * 服务器给出的已进行时长
     */
    public abstract long getServerDuration();

    public abstract String getAvatar();

    public abstract String getCreatorName();

    /**
     * 图标资源
     */
    public abstract int getIcon();

    /**
     * 文字颜色资源
     */
    public abstract int getTextColor();

    public abstract IJoinMeeting getJoinMeetingImpl();

    /**
     * 是会议（而非直播等）
     */
    public boolean isMeeting() {
        // Defaults to false; only subclasses that override it count as meetings.
        return false;
    }
}
