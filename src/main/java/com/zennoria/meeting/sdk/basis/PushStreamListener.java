/*
 * Pairs a stream uid with its volume, and arrays of these reach
 * EventListener.onAudioVolumeChanged.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 一路流的音量，0~100
 */
public class PushStreamListener {
    public String uid;
    public int volume;

    public PushStreamListener(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
