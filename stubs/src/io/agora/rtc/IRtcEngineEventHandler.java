// Stand-in for Agora RTC's IRtcEngineEventHandler: the engine callbacks the meeting handler
// overrides; each does nothing unless overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Empty here; the SDK's RtcStats carries call duration, byte counts and other statistics.
     */
    public static class RtcStats {
    }

    /**
     * Empty, unlike the SDK's class with bitrate and frame-rate fields.
     */
    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int rendererOutputFrameRate;
        public int packetLossRate;
    }

    public static class AudioVolumeInfo {
        public int uid;
        /** 0 to 255. */
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }
}
