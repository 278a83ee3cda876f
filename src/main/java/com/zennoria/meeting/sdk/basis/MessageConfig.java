/*
 * Token and user id that the caller passes to RenderController.configureMessage.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 消息通道登录参数
 */
public class MessageConfig {
    public String token;
    public String userId;
}
