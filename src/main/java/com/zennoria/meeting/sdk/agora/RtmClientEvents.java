/*
 * Client-level RTM callbacks, registered when ChatManager creates its client. Connection state
 * changes and peer messages are only written to the debug log and nothing is forwarded; the other
 * callbacks, including token expiry, have empty bodies.
 */
package com.zennoria.meeting.sdk.agora;

import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.Map;

class RtmClientEvents implements RtmClientListener {

    private static final String TAG = "g";

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Logger.logDebug(TAG, "onConnectionStateChanged: " + state + "|" + reason);
    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String s) {
        // Peer-to-peer messages are logged but never reach the MessageListener; only channel
        // messages are delivered.
        Logger.logDebug(TAG, "onMessageReceived: "+rtmMessage.getMessageType()+"|"+rtmMessage.getText());
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onTokenExpired() {

    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }

}
