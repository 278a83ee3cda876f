/*
 * Effect playback contract in which every method returns an int result from the implementing
 * engine.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 音效播放
 */
public interface AudioEffects {

    int playEffect(int soundId, String filePath);

    int stopAllEffects();

    int preloadEffect(int soundId, String filePath);
}
