package com.melvenix.android.domain;

/**
 * 推送消息
 */
public class PushMessage {

    /**
     * 推送类型，会议推送按它分给各会议模块
     */
    public int mode;

    /**
     * 会议推送的房间 id
     */
    public String yzjRoomId;

    /**
     * 会议推送是否静音（不响铃）
     */
    public boolean muteRing;
}
