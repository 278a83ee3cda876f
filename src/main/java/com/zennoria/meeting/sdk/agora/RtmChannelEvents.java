/*
 * Receives RTM channel events and forwards only the text of text messages to the attached
 * MessageListener. Member joins, leaves and count changes are only logged, and attribute, image
 * and file events are ignored. The listener is set through ChatManager.setListener and may be
 * null; received messages are then logged but dropped.
 */
package com.zennoria.meeting.sdk.agora;

import com.zennoria.meeting.sdk.basis.MessageListener;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmMessageType;

import java.util.List;

class RtmChannelEvents implements MessageListener.ListenerAware,RtmChannelListener {

    private static final String TAG = "f";

    /**
     * Null until set; checked before each forward.
     */
    private MessageListener listener;

    @Override
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMemberCountUpdated(int count) {
        Logger.logDebug(TAG, "onMemberCountUpdated: " + count);
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> list) {

    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
        Logger.logDebug(TAG, "onMessageReceived: "+rtmMessage.getMessageType()+"|"+rtmMessage.getText());
        if (listener == null) {
            return;
        }
        // Messages of any non-text type are dropped even when a listener is attached, and the
        // sending member is not passed on.
        if (rtmMessage.getMessageType() == RtmMessageType.TEXT) {
            listener.onMessageReceived(rtmMessage.getText());
        }
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

    }

    @Override
    public void onMemberJoined(RtmChannelMember rtmChannelMember) {
        Logger.logDebug(TAG, "onMemberJoined: " + rtmChannelMember.getUserId());
    }

    @Override
    public void onMemberLeft(RtmChannelMember rtmChannelMember) {
        Logger.logDebug(TAG, "onMemberLeft: " + rtmChannelMember.getUserId());
    }

}
