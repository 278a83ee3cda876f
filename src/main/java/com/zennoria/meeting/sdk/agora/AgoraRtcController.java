/*
 * Adapts the RenderController interface to an Agora RtcEngine, with a ChatManager handling meeting
 * messages. initEngine must run first: it destroys any earlier engine, creates a new one wired to
 * the shared event handler, and applies the settings held in encoderConfig. Public methods that
 * touch the engine, apart from getAudioEffects and release, first check the engine reference and
 * return early (false or nothing) when it is missing. Uids arrive as strings and are parsed to
 * ints, with -1 as the failure marker. Remote-subscription defaults are staged in channelOptions
 * until the next join, and PushStreamState adds or removes a publish URL as local audio or video
 * opens and closes.
 */
package com.zennoria.meeting.sdk.agora;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.zennoria.meeting.sdk.basis.AudioEffects;
import com.zennoria.meeting.sdk.basis.AudioFrameCallback;
import com.zennoria.meeting.sdk.basis.BeautyParams;
import com.zennoria.meeting.sdk.basis.EventListener;
import com.zennoria.meeting.sdk.basis.InitOptions;
import com.zennoria.meeting.sdk.basis.JoinParams;
import com.zennoria.meeting.sdk.basis.MessageConfig;
import com.zennoria.meeting.sdk.basis.MessageListener;
import com.zennoria.meeting.sdk.basis.RenderController;
import com.zennoria.meeting.sdk.basis.VideoConfig;
import com.zennoria.meeting.sdk.basis.VideoStreamType;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Locale;

class AgoraRtcController implements RenderController {
    private static final String TAG = "c";

    /**
     * Returned unchanged by getDefaultStreamId, which gives the string "0".
     */
    static final String defaultStreamId = String.valueOf(0);

    private final ChatManager chatManager = new ChatManager();
    private final PushStreamState pushStreamState = new PushStreamState();
    /**
     * The same PushStreamState instance is passed to the event handler here and updated by
     * addPublishStreamUrl, so both sides work on one set of open flags and one URL.
     */
    private final AgoraEventHandler eventHandler = new AgoraEventHandler(pushStreamState);

    /**
     * Holds the encoder settings that the engine is given. Later setters change this one object in
     * place and then hand it to the engine again, so settings made earlier are kept. It starts at
     * 640x480, 15 fps, with adaptive orientation.
     */
    private final VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration(
            new VideoEncoderConfiguration.VideoDimensions(640, 480),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
    );
    /**
     * Failure marker returned by parseUid. Because it is -1, a uid string of "-1" is rejected the
     * same way as an empty or non-numeric one.
     */
    private final int noUid;

    /**
     * Collects the auto-subscribe flags from setDefaultMuteAllRemoteAudio and
     * setDefaultMuteAllRemoteVideo; the engine only sees them when doJoinRoom passes this object
     * to joinChannel.
     */
    private ChannelMediaOptions channelOptions;

    private BeautyParams beautyParams;
    private RtcEngine rtcEngine;
    private AudioEffects audioEffects;
    private boolean beautyEnabled;
    /**
     * Both stay 0 until setVideoConfiguration runs, and while either is 0 updateSmallStreamParams
     * sends nothing.
     */
    private int smallStreamWidth, smallStreamHeight;

    AgoraRtcController() {
        channelOptions = new ChannelMediaOptions();
        noUid = -1;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        eventHandler.setRoomListener(eventListener);
    }

    /**
     * Catches and prints any exception, so a failed setup is reported only in the stack trace and
     * not to the caller.
     */
    public void initEngine(InitOptions options) {
        try {
            // The cached wrapper points at the old engine's effect manager, so it is cleared here
            // and getAudioEffects builds a new one from the new engine.
            audioEffects = null;
            // Destroys any engine left from an earlier initEngine, so calling this twice leaves
            // only one engine alive.
            RtcEngine.destroy();
            //初始化引擎
            rtcEngine = RtcEngine.create(options.context, options.appId, eventHandler);
            //设置日志文件的存储路径
            rtcEngine.setLogFile(options.logDir + "meeting-agora.log");
            //启用说话者音量提示，每300ms回调一次
            rtcEngine.enableAudioVolumeIndication(300, 3, false);
            //与Web SDK互通
            rtcEngine.enableWebSdkInteroperability(true);
            //启用语音
            rtcEngine.enableAudio();
            //设置编码参数
            rtcEngine.setVideoEncoderConfiguration(encoderConfig);
            //语音模式
            if (options.meetingType == 2) {
                // The second argument depends only on whether meetingType equals 2; every other
                // meeting type gets the other value.
                rtcEngine.setAudioProfile(0, 3);
            } else {
                rtcEngine.setAudioProfile(0, 1);
            }

            // Hands the event handler the encoder dimensions, which setVideoConfiguration later
            // replaces.
            eventHandler.setVideoDimensions(encoderConfig.dimensions);
            // Replaces the options object, so default-mute choices made before re-initialising are
            // dropped and both auto-subscribe flags go back to the library defaults.
            channelOptions = new ChannelMediaOptions();

            // Message setup happens only when enabled; if it is off, the chat manager is never
            // initialised by this method.
            if (options.enableMessage) {
                chatManager.init(options.context, options.messageAppId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChannelMode(int channelMode, boolean enableVideo) {
        // checkEngineReady returns true when the engine is missing, so a true result means "skip".
        if (checkEngineReady("setMeetingRoomConfig")) {
            return;
        }
        // Only 0 selects communication; every other value, including negatives, selects live
        // broadcasting.
        if (channelMode == 0) {
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } else {
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        }

        // With video on, dual-stream sending is enabled and remote users default to their low
        // stream until setRemoteVideoStreamType asks for the high one.
        if (enableVideo) {
            rtcEngine.setParameters("{\"che.audio.live_for_comm\":true}");

            rtcEngine.enableVideo();
            //如果发送方开启了双流模式，可以在应用层通过接口选择接收大流或者小流
            rtcEngine.enableDualStreamMode(true);
            //设置所有用户的默认视频流类型。
            rtcEngine.setRemoteDefaultVideoStreamType(Constants.VIDEO_STREAM_LOW);
        } else {
            rtcEngine.disableVideo();
        }
    }

    @Override
    public void setVideoConfiguration(VideoConfig videoConfig) {
        if (checkEngineReady("setVideoConfiguration")) {
            return;
        }
        // A fresh dimensions object is given to both the encoder config and the event handler, so
        // the two stay in step after this call.
        final VideoEncoderConfiguration.VideoDimensions videoDimension = new VideoEncoderConfiguration.VideoDimensions(
                videoConfig.getWidth(), videoConfig.getHeight()
        );
        encoderConfig.dimensions = videoDimension;
        encoderConfig.orientationMode = toOrientationMode(videoConfig.getOrientation());
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);

        // The small-stream size is stored so that a later setFrameRate can re-send it with the new
        // frame rate.
        smallStreamWidth = videoConfig.getSmallStreamWidth();
        smallStreamHeight = videoConfig.getSmallStreamHeight();
        updateSmallStreamParams();

        eventHandler.setVideoDimensions(videoDimension);
    }

    /**
     * Sends the low-bitrate stream parameters as a JSON string, built from the stored small-stream
     * size and the current encoder frame rate. For example, 320x180 at 15 fps gives width 320,
     * height 180, frameRate 15, with the bitrate fixed at 140. The method does not check the
     * engine itself and relies on its callers having checked.
     */
    private void updateSmallStreamParams() {
        Logger.logDebug("checkAndSetSmallStreamParams:width=" + smallStreamWidth + ",height=" + smallStreamHeight + ",frameRate=" + (encoderConfig.frameRate));
        // If either dimension is zero or negative, the engine keeps whatever small-stream
        // parameters it already had.
        if (smallStreamWidth > 0 && smallStreamHeight > 0) {
            //设置小流参数
            String settings = String.format(
                    Locale.US,
                    "{\"che.video.lowBitRateStreamParameter\":{\"width\":%d,\"height\":%d,\"frameRate\":%d,\"bitRate\":140}}",
                    smallStreamWidth,
                    smallStreamHeight,
                    encoderConfig.frameRate
            );
            rtcEngine.setParameters(settings);
        }
    }

    @Override
    public void setFrameRate(int frameRate) {
        if (checkEngineReady("setFrameRate")) {
            return;
        }
        // The frame rate is stored before updateSmallStreamParams runs, so the small stream gets
        // the new rate along with the main encoder.
        encoderConfig.frameRate = frameRate;
        updateSmallStreamParams();
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    @Override
    public int getFrameRate() {
        return encoderConfig.frameRate;
    }

    @Override
    public void setOrientationMode(int orientation) {
        if (checkEngineReady("assistOrientation")) {
            return;
        }
        encoderConfig.orientationMode = toOrientationMode(orientation);
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    @Override
    public void setBeautyParams(boolean beautyEnabled, BeautyParams params) {
        if (checkEngineReady("setBeautyParams")) {
            return;
        }
        this.beautyEnabled = beautyEnabled;
        this.beautyParams = params;
        // If params is null, createBeautyOptions returns null, and that null is passed to the
        // engine together with the enabled flag.
        rtcEngine.setBeautyEffectOptions(beautyEnabled, createBeautyOptions());
    }

    @Override
    public BeautyParams getBeautyParams() {
        return beautyParams;
    }

    @Override
    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    /**
     * Copies the four levels from the stored BeautyParams in the order contrast, lightening,
     * smoothness, redness.
     */
    private BeautyOptions createBeautyOptions() {
        if (beautyParams != null) {
            return new BeautyOptions(beautyParams.lighteningContrastLevel,
                    beautyParams.lighteningLevel,
                    beautyParams.smoothnessLevel,
                    beautyParams.rednessLevel);
        } else {
            return null;
        }
    }

    /**
     * Maps 2 to fixed landscape and 1 to fixed portrait; any other value, such as 0, falls back to
     * adaptive.
     */
    private VideoEncoderConfiguration.ORIENTATION_MODE toOrientationMode(final int orientation) {
        if (orientation == 2) {
            return VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        } else if (orientation == 1) {
            return VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        } else {
            return VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
        }
    }

    @Override
    public boolean configureMessage(MessageConfig messageConfig) {
        // Does not check the engine and always returns true, whatever the chat login does.
        eventHandler.notifyLogin();
        chatManager.login(messageConfig.userId, messageConfig.token);
        return true;
    }

    @Override
    public boolean joinRoom(JoinParams joinParams) {
        return doJoinRoom(joinParams, true);
    }

    @Override
    public boolean joinRoomWithoutPublish(JoinParams joinParams) {
        return doJoinRoom(joinParams, false);
    }

    /**
     * joinRoom passes true and joinRoomWithoutPublish passes false; the flag only reaches the
     * event handler through setCreator.
     */
    private boolean doJoinRoom(JoinParams joinParams, boolean mute) {
        if (checkEngineReady("joinRoom")) {
            return false;
        }
        // The uid goes through parseUid. An empty or non-numeric uid fails the join before any
        // channel is joined.
        final int uid_int = parseUid(joinParams.uid, "joinRoom");
        if (uid_int == noUid) {
            return false;
        }
        // The message channel is joined before the RTC join, so it stays joined even when
        // joinChannel then fails.
        chatManager.joinChannel(joinParams.messageChannelId);
        eventHandler.setCreator(mute);
        // channelOptions carries the staged auto-subscribe flags, which is why setDefaultMuteAll*
        // calls must come before this join to affect it.
        final int res = rtcEngine.joinChannel(
                joinParams.token,
                joinParams.channelName,
                "",
                uid_int,
                channelOptions
        );
        // Only the engine's ERR_OK code counts as success; any other return code gives false.
        return res == Constants.ERR_OK;
    }

    @Override
    public boolean leaveRoom(String channel) {
        return doLeaveRoom(false);
    }

    @Override
    public boolean leaveRoomForce(String channel) {
        return doLeaveRoom(true);
    }


    /**
     * close is true for leaveRoomForce and false for leaveRoom, and it is passed to the event
     * handler before leaving.
     */
    private boolean doLeaveRoom(boolean close) {
        if (checkEngineReady("leaveRoom")) {
            return false;
        }
        eventHandler.setLeaveOnly(close);

        // The chat session is released before the RTC channel is left, whether or not leaveChannel
        // later succeeds.
        chatManager.release();

        return rtcEngine.leaveChannel() == Constants.ERR_OK;
    }

    @Override
    public boolean setRoleType(final int role) {
        if (checkEngineReady("setRoleType")) {
            return false;
        }
        // Only 1 maps to broadcaster; every other role value becomes audience.
        return rtcEngine.setClientRole(
                role == 1 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE
        ) == Constants.ERR_OK;
    }

    @Override
    public boolean enableLocalAudio(boolean enable) {
        if (checkEngineReady("enableLocalAudio")) {
            return false;
        }
        return rtcEngine.enableLocalAudio(enable) == Constants.ERR_OK;
    }

    @Override
    public boolean muteLocalAudio(boolean mute) {
        if (checkEngineReady("muteLocalAudio")) {
            return false;
        }
        return rtcEngine.muteLocalAudioStream(mute) == Constants.ERR_OK;
    }

    @Override
    public boolean enableLocalVideo(boolean enable) {
        if (checkEngineReady("enableLocalVideo")) {
            return false;
        }
        return rtcEngine.enableLocalVideo(enable) == Constants.ERR_OK;
    }

    @Override
    public boolean muteLocalVideo(boolean mute) {
        if (checkEngineReady("muteLocalVideo")) {
            return false;
        }
        return rtcEngine.muteLocalVideoStream(mute) == Constants.ERR_OK;
    }

    @Override
    public boolean setDefaultMuteAllRemoteAudio(boolean mute) {
        if (checkEngineReady("setDefaultMuteAllRemoteAudioStreams")) {
            return false;
        }
        // Nothing is sent to the engine here: the flag is inverted and kept for the next join, so
        // the method always returns true once the engine exists.
        channelOptions.autoSubscribeAudio = !mute;
        return true;
    }

    @Override
    public boolean muteRemoteAudio(boolean mute, String uid) {
        if (checkEngineReady("muteRemoteAudioStream")) {
            return false;
        }

        if (parseUid(uid, "muteRemoteAudioStream") == noUid) {
            return false;
        }

        // Parsing again cannot throw here, because parseUid has already accepted the same string.
        return rtcEngine.muteRemoteAudioStream(Integer.parseInt(uid), mute) == Constants.ERR_OK;
    }

    @Override
    public boolean muteAllRemoteAudio(boolean mute) {
        if (checkEngineReady("muteAllRemoteAudioStreams")) {
            return false;
        }
        return rtcEngine.muteAllRemoteAudioStreams(mute) == Constants.ERR_OK;
    }

    @Override
    public boolean setDefaultMuteAllRemoteVideo(boolean mute) {
        if (checkEngineReady("setDefaultMuteAllRemoteVideoStreams")) {
            return false;
        }
        // Like the audio default, this is applied only at the next joinRoom.
        channelOptions.autoSubscribeVideo = !mute;
        return true;
    }

    @Override
    public boolean muteRemoteVideo(boolean mute, String uid) {
        if (checkEngineReady("muteRemoteVideoStream")) {
            return false;
        }

        final int uid_int = parseUid(uid, "muteRemoteVideoStream");
        if (uid_int == noUid) {
            return false;
        }

        return rtcEngine.muteRemoteVideoStream(uid_int, mute) == Constants.ERR_OK;
    }

    @Override
    public boolean muteAllRemoteVideo(boolean mute) {
        if (checkEngineReady("muteAllRemoteVideoStreams")) {
            return false;
        }
        return rtcEngine.muteAllRemoteVideoStreams(mute) == Constants.ERR_OK;
    }

    @Override
    public boolean switchCamera() {
        if (checkEngineReady("switchCamera")) {
            return false;
        }
        return rtcEngine.switchCamera() == Constants.ERR_OK;
    }

    @Override
    public boolean setDefaultSpeakerphoneRoute(boolean speaker) {
        if (checkEngineReady("setDefaultAudioRouteToSpeakerphone")) {
            return false;
        }
        return rtcEngine.setDefaultAudioRoutetoSpeakerphone(speaker) == Constants.ERR_OK;
    }

    @Override
    public boolean enableSpeakerphone(boolean speaker) {
        if (checkEngineReady("enableSpeakerphone")) {
            return false;
        }
        return rtcEngine.setEnableSpeakerphone(speaker) == Constants.ERR_OK;
    }

    @Override
    public void renderView(SurfaceView surfaceView, String uid, int scaleType, boolean isRemote) {
        if (checkEngineReady("renderView")) {
            return;
        }

        final int uid_int = parseUid(uid, "renderView");
        if (uid_int == noUid) {
            return;
        }

        // Only scaleType 2 letterboxes the view with FIT; any other value crops it with HIDDEN.
        final int renderMode = scaleType == 2 ?
                VideoCanvas.RENDER_MODE_FIT :
                VideoCanvas.RENDER_MODE_HIDDEN;

        if (isRemote) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(
                    surfaceView,
                    renderMode,
                    uid_int
            ));
        } else {
            // The local canvas always uses uid 0, but the passed uid must still parse, or nothing
            // is set up.
            rtcEngine.setupLocalVideo(new VideoCanvas(
                    surfaceView,
                    renderMode,
                    0
            ));
        }
    }

    @Override
    public void closeView(SurfaceView surfaceView, String uid, boolean isRemote) {
        if (checkEngineReady("closeView")) {
            return;
        }

        final int uid_int = parseUid(uid, "closeView");
        if (uid_int == noUid) {
            return;
        }

        // A null view unbinds rendering for that user; closing the local view passes the parsed
        // uid, unlike renderView, which uses 0.
        if (isRemote) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(
                    null,
                    VideoCanvas.RENDER_MODE_HIDDEN,
                    uid_int
            ));
        } else {
            rtcEngine.setupLocalVideo(new VideoCanvas(
                    null,
                    VideoCanvas.RENDER_MODE_HIDDEN,
                    uid_int
            ));
        }
    }

    @Override
    public void setRemoteVideoStreamType(String uid, final VideoStreamType type) {
        if (checkEngineReady("setRemoteVideoStreamType")) {
            return;
        }

        final int uid_int = parseUid(uid, "setRemoteVideoStreamType");
        if (uid_int == noUid) {
            return;
        }

        // Only LOW requests the low stream; any other value, including null, requests the high
        // stream.
        rtcEngine.setRemoteVideoStreamType(
                uid_int,
                type == VideoStreamType.LOW ? Constants.VIDEO_STREAM_LOW : Constants.VIDEO_STREAM_HIGH
        );
    }

    @Override
    public void setRemoteVideoRenderMode(final String uid, final int scaleType) {
        if (checkEngineReady("setRemoteVideoRenderMode")) {
            return;
        }

        final int uid_int = parseUid(uid, "setRemoteVideoStreamType");
        if (uid_int == noUid) {
            return;
        }

        final int renderMode = scaleType == 2 ?
                VideoCanvas.RENDER_MODE_FIT :
                VideoCanvas.RENDER_MODE_HIDDEN;

        rtcEngine.setRemoteRenderMode(uid_int, renderMode, Constants.VIDEO_MIRROR_MODE_AUTO);
    }

    @Override
    public void addPublishStreamUrl(final String url) {
        if (checkEngineReady("addPublishStreamUrl")) {
            return;
        }
        // The URL is stored even while local audio and video are closed; it is published only once
        // updatePushStreamState sees one of them open.
        pushStreamState.pushStreamUrl = url;
        pushStreamState.updatePushStreamState();
    }

    @Override
    public void release() {
        // Effects are stopped while the engine still exists, before the reference is cleared and
        // the engine destroyed.
        beautyEnabled = false;
        beautyParams = null;
        if (audioEffects != null) {
            audioEffects.stopAllEffects();
            audioEffects = null;
        }
        // After this, guarded methods return early until initEngine creates a new engine.
        rtcEngine = null;
        RtcEngine.destroy();
        chatManager.release();
    }

    @Override
    public String getDefaultStreamId() {
        return defaultStreamId;
    }

    @Override
    public AudioEffects getAudioEffects() {
        // Builds the wrapper lazily and caches it until initEngine or release clears it; unlike
        // most methods here, it does not check that the engine exists first.
        if (audioEffects == null) {
            audioEffects = new AgoraAudioEffects(rtcEngine.getAudioEffectManager());
        }
        return audioEffects;
    }

    @Override
    public void registerAudioFrameObserver(AudioFrameCallback callback) {
        if (checkEngineReady("registerAudioFrameObserver")) {
            return;
        }
        // Each call registers a new observer around the given callback.
        rtcEngine.registerAudioFrameObserver(new AgoraAudioFrameObserver(callback));
        // Recorded frames are requested at 16000 samples per second on one channel, 1024 samples
        // per callback.
        rtcEngine.setRecordingAudioFrameParameters(16000, 1, 2, 1024);
    }

    @Override
    public void sendMessage(String message) {
        chatManager.sendMessage(message);
    }

    @Override
    public void setMessageListener(MessageListener messageListener) {
        chatManager.setListener(messageListener);
    }

    /**
     * Returns true when the engine is missing and logs the operation name, so callers treat true
     * as "stop here".
     */
    private boolean checkEngineReady(String operation) {
        if (rtcEngine == null) {
            Logger.logDebug("The Engine is null when call \"" + operation + "\"");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the parsed int, or -1 after logging if the uid is null, empty or not a valid int;
     * for example, "42" gives 42 and "abc" gives -1.
     */
    private int parseUid(String uid, String operation) {
        if (TextUtils.isEmpty(uid)) {
            Logger.logDebug(operation + ":Uid error. Uid is empty");
            return noUid;
        }

        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.logDebug(operation + ":Uid error. Uid is not a int value,and value = " + uid);
            return noUid;
        }
    }

    //本地推流逻辑相关
    private class PushStreamState implements PushStreamListener {
        private String pushStreamUrl;
        private boolean audioOpen = false;
        private boolean videoOpen = false;
        /**
         * Records whether the URL is currently published, so add and remove calls alternate and
         * are not repeated.
         */
        private boolean urlAdded = false;

        /**
         * Does nothing while no URL is set. Otherwise it adds the URL the first time audio or
         * video is open, and removes it once both are closed. For example, audio opening gives an
         * add, video opening then changes nothing, and only after both close is the URL removed.
         */
        private void updatePushStreamState() {
            if (TextUtils.isEmpty(pushStreamUrl)) {
                return;
            }
            Logger.logDebug("updatePushStreamState: isVideoOpen=" + videoOpen + "|isAudioOpen=" + audioOpen + "|hadAdded=" + urlAdded + "|pushStreamUrl=" + pushStreamUrl + "|thread=" + Thread.currentThread().getName());
            if (videoOpen || audioOpen) {//音频或者视频任意一个打开了，就应当添加推流地址
                Logger.logDebug("updatePushStreamState: device is open,ready to add url");
                if (!urlAdded) {
                    Logger.logDebug("updatePushStreamState: real add url");
                    rtcEngine.addPublishStreamUrl(pushStreamUrl, false);
                    urlAdded = true;
                } else {
                    Logger.logDebug("updatePushStreamState: had added url before");

                }
            } else {//当音频和视频都关闭了，就应当移除推流地址
                Logger.logDebug("updatePushStreamState: device is close,ready to remove url");
                if (urlAdded) {
                    Logger.logDebug("updatePushStreamState: real remove url");
                    rtcEngine.removePublishStreamUrl(pushStreamUrl);
                    urlAdded = false;
                } else {
                    Logger.logDebug("updatePushStreamState: had remove url before");
                }
            }
        }

        @Override
        public void setAudioOpen(boolean audioOpen) {
            // Repeated calls with the same value are ignored, so only real open or close changes
            // re-evaluate the publish state.
            if (this.audioOpen == audioOpen) {
                return;
            }
            this.audioOpen = audioOpen;
            updatePushStreamState();
        }

        @Override
        public void setVideoOpen(boolean videoOpen) {
            if (this.videoOpen == videoOpen) {
                return;
            }
            this.videoOpen = videoOpen;
            updatePushStreamState();
        }
    }
}
