/*
 * Bridges Agora's raw audio frame callbacks to an AudioFrameCallback. Only recorded microphone
 * frames reach the callback, and each one is logged with its sizes first. The playback, per-user
 * and mixed hooks accept every frame without reading it.
 */
package com.zennoria.meeting.sdk.agora;

import io.agora.rtc.IAudioFrameObserver;

import com.zennoria.meeting.sdk.basis.AudioFrameCallback;

class AgoraAudioFrameObserver implements IAudioFrameObserver {
    private AudioFrameCallback callback;

    public AgoraAudioFrameObserver(AudioFrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        // Logs once for every recorded frame, so the log grows with the frame rate the controller
        // requests when it registers this observer.
        Logger.logDebug("onRecordFrame: samplesSize=" + samples.length + "|numOfSamples=" + numOfSamples + "|bytesPerSample=" + bytesPerSample + "|channels=" + channels + "|samplesPerSec=" + samplesPerSec);
        // The callback's boolean is returned to the engine unchanged, so the callback alone
        // decides the result for recorded frames.
        return callback.onRecordFrame(samples, numOfSamples, bytesPerSample, channels, samplesPerSec);
    }

    @Override
    public boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        // Playback frames are accepted without reading or changing them.
        return true;
    }

    @Override
    public boolean isMultipleChannelFrameWanted() {
        return true;
    }

    @Override
    public boolean onPlaybackFrameBeforeMixingEx(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, int uid, String channelId) {
        return true;
    }

    @Override
    public boolean onPlaybackFrameBeforeMixing(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec, int uid) {
        return true;
    }

    @Override
    public boolean onMixedFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        return true;
    }
}
