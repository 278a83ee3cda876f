package com.galvonex.meeting.common.room;

import android.app.Activity;

/**
 * 会议对象.
 */
public interface MeetingRoom {
    /**
     * 获取room id
     * @return  room id
     */
    String getRoomId();

    /**
     * activity 来进入会议
     * @param activity 进入会议
     */
    void enterRoom(Activity activity);

    /**
     * 会议已经结束了
     * @param tFinishCallback 结束回调
     */
    void endRoom(FinishCallback tFinishCallback);

    /**
     * 会议结束回调
     */
    interface FinishCallback {
        /**
         * 成功回调
         */
        void onFinish();
    }
}
