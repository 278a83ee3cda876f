/*
 * Fields passed to RenderController.joinRoom or joinRoomWithoutPublish.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 加入房间参数
 */
public class JoinParams {
    public String token;
    public String channelName;
    public String uid;
    public String messageChannelId;
}
