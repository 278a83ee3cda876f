/*
 * Receives message-channel text and results, and ListenerAware lets an object accept such a
 * listener.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 消息通道回调
 */
public interface MessageListener {

    void onMessageReceived(String message);

    void onRtmResult(boolean fail, String msg);

    interface ListenerAware {
        void setListener(MessageListener listener);
    }
}
