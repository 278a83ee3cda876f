/*
 * Receives the local audio and video active flags from AgoraEventHandler.
 */
package com.zennoria.meeting.sdk.agora;

interface StateListener {

    void setAudioActive(boolean active);

    void setVideoActive(boolean active);

}
