/*
 * Callbacks that a RenderController reports through once it is registered with setEventListener.
 * Room operations report a success flag with a message. Media changes report values keyed by uid
 * or plain ints.
 */
package com.zennoria.meeting.sdk.basis;

/**
 * 房间与引擎事件
 */
public interface EventListener {

    void onLogin(boolean success, String msg);

    void onCreateRoom(boolean success, String msg);

    void onJoinRoom(boolean success, String msg);

    void onLeaveRoom(boolean success, String msg);

    void onCloseRoom(boolean success, String msg);

    /**
     * @param state 0~4，与引擎的远端视频状态一致
     */
    void onRemoteVideoChanged(String userId, int state);

    /**
     * Each element is the basis package's uid-and-volume holder, with a volume from 0 to 100.
     */
    void onAudioVolumeChanged(PushStreamListener[] volumes);

    void onAudioRouteChanged(int routing);

    void onVideoStats(DebugStats stats);

    void onVideoSizeChanged(VideoSize size);

    /**
     * 0：好，1：差，2：断开
     */
    void onLocalNetworkQuality(int upQuality, int downQuality);

    void onMicrophoneEnabled(boolean enabled);

    void onEngineError(int error, String errMsg, boolean showErrMsg);

    void onEngineWarning(int warn, String warnMsg);
}
