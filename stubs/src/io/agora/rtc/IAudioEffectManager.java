// Stand-in for Agora RTC's IAudioEffectManager: sound effects of an engine that plays no media.
package io.agora.rtc;

public interface IAudioEffectManager {

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopAllEffects();

    int preloadEffect(int soundId, String filePath);
}
