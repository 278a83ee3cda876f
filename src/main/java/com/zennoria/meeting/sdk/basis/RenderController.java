/*
 * Engine control that each SDK implements, covering engine setup, joining and leaving rooms, local
 * and remote audio and video, rendering into SurfaceViews, effects and messaging.
 * MeetingSdkManager creates an implementation by reflection. Exactly two methods have default
 * bodies. destroyRoom forwards to leaveRoomForce, and updateState calls release when the state is
 * 2.
 */
package com.zennoria.meeting.sdk.basis;

import android.view.SurfaceView;

/**
 * 音视频引擎控制，由各家SDK实现
 */
public interface RenderController {

    void setEventListener(EventListener eventListener);

    void initEngine(InitOptions options);

    /**
     * @param channelMode 0：通信，其它：直播
     */
    void setChannelMode(int channelMode, boolean enableVideo);

    void setVideoConfiguration(VideoConfig videoConfig);

    void setFrameRate(int frameRate);

    int getFrameRate();

    void setOrientationMode(int orientation);

    void setBeautyParams(boolean beautyEnabled, BeautyParams params);

    BeautyParams getBeautyParams();

    boolean isBeautyEnabled();

    boolean configureMessage(MessageConfig messageConfig);

    boolean joinRoom(JoinParams joinParams);

    boolean joinRoomWithoutPublish(JoinParams joinParams);

    boolean leaveRoom(String channel);

    boolean leaveRoomForce(String channel);

    /**
     * 销毁房间：强制离开
     */
    default boolean destroyRoom(String channel) {
        // The channel goes to leaveRoomForce and its result is returned, so an implementation that
        // does not override this gets a forced leave.
        return leaveRoomForce(channel);
    }

    /**
     * 会议状态变化，2：已结束，结束时释放引擎
     */
    default void updateState(int state) {
        // Only state 2 releases the engine. Any other value, for example 1, does nothing unless an
        // implementation overrides this method.
        if (state == 2) {
            release();
        }
    }

    /**
     * @param role 1：主播，其它：观众
     */
    boolean setRoleType(int role);

    boolean enableLocalAudio(boolean enable);

    boolean muteLocalAudio(boolean mute);

    boolean enableLocalVideo(boolean enable);

    boolean muteLocalVideo(boolean mute);

    boolean setDefaultMuteAllRemoteAudio(boolean mute);

    boolean muteRemoteAudio(boolean mute, String uid);

    boolean muteAllRemoteAudio(boolean mute);

    boolean setDefaultMuteAllRemoteVideo(boolean mute);

    boolean muteRemoteVideo(boolean mute, String uid);

    boolean muteAllRemoteVideo(boolean mute);

    boolean switchCamera();

    boolean setDefaultSpeakerphoneRoute(boolean speaker);

    boolean enableSpeakerphone(boolean speaker);

    /**
     * @param scaleType 2：适应，其它：裁剪
     */
    void renderView(SurfaceView surfaceView, String uid, int scaleType, boolean isRemote);

    void closeView(SurfaceView surfaceView, String uid, boolean isRemote);

    void setRemoteVideoStreamType(String uid, VideoStreamType type);

    void setRemoteVideoRenderMode(String uid, int scaleType);

    void addPublishStreamUrl(String url);

    /**
     * The default updateState also calls this when the state becomes 2.
     */
    void release();

    String getDefaultStreamId();

    AudioEffects getAudioEffects();

    void registerAudioFrameObserver(AudioFrameCallback callback);

    void sendMessage(String message);

    void setMessageListener(MessageListener messageListener);
}
