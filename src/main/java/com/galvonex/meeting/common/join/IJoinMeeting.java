/*
 * Gives one entry point for joining by room id; FromType tells the implementation where the join
 * started.
 */
package com.galvonex.meeting.common.join;

import androidx.fragment.app.FragmentActivity;

/**
 * 加入会议
 */
public interface IJoinMeeting {

    /**
     * 从哪里加入
     */
    enum FromType {
        /** 接听呼叫 */
        CALLING,
        /** 会议横幅 */
        BANNER,
        /** 会话消息 */
        MSG,
        OTHER
    }

    void join(FragmentActivity activity, String roomId, FromType fromType);
}
