/*
 * Wraps one MessageChangeEntity in a final field set once by the constructor.
 */
package com.galvonex.im.event;

import com.galvonex.imsdk.entity.MessageChangeEntity;

/**
 * 一条消息发生了变更
 */
public class MessageChangeEvent {

    public final MessageChangeEntity messageChange;

    public MessageChangeEvent(MessageChangeEntity messageChange) {
        this.messageChange = messageChange;
    }
}
