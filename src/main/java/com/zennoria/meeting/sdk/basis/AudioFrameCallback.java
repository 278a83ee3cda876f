/*
 * Receives one captured frame's raw samples together with their count, sample width, channel count
 * and sample rate.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 采集到的麦克风音频帧回调
 */
public interface AudioFrameCallback {

    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
