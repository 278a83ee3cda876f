/*
 * Extends the engine EventListener with one more callback, reporting logout success and a message.
 */
package com.zennoria.meeting.call.control;

import com.zennoria.meeting.sdk.basis.EventListener;

/**
 * Description : 会议事件回调，引擎的房间事件之外再加上退出登录
 */
public interface MeetingEventCallback extends EventListener {

    void onLogout(boolean success, String msg);
}
