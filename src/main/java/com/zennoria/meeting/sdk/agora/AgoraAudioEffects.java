/*
 * Wraps an Agora IAudioEffectManager behind the AudioEffects interface and passes each call's
 * result code straight back.
 */
package com.zennoria.meeting.sdk.agora;

import io.agora.rtc.IAudioEffectManager;

import com.zennoria.meeting.sdk.basis.AudioEffects;

public class AgoraAudioEffects implements AudioEffects {
    private IAudioEffectManager effectManager;

    public AgoraAudioEffects(IAudioEffectManager effectManager) {
        this.effectManager = effectManager;
    }

    @Override
    public int playEffect(int sounID, String filePath) {
        // Fixed loop, pitch, pan, gain and publish arguments are passed on every call, so callers
        // only choose the sound ID and file.
        return effectManager.playEffect(sounID, filePath, -1, 1.0, 0.0, 100.0, false);
    }

    @Override
    public int stopAllEffects() {
        return effectManager.stopAllEffects();
    }

    @Override
    public int preloadEffect(int sounID, String filePath) {
        return effectManager.preloadEffect(sounID, filePath);
    }
}
