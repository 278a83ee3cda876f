/*
 * Serializable holder for the message being replied to.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * 待发送的消息
 */
public class SendMessageItem implements Serializable {

    //回复的消息
    public String replyMsgId;
    public String replyPersonName;
}
