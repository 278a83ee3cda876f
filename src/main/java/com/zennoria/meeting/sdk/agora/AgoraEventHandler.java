/*
 * Adapts Agora RTC engine callbacks into the SDK's room EventListener. Engine uids become string
 * push ids, numeric codes are remapped, and values outside the handled sets are dropped. Owners
 * configure it through the setters before the matching events arrive: setCreator picks whether a
 * join success reports creating or joining a room, setLeaveOnly picks leave or close, and
 * setVideoDimensions supplies the size used for local stats. Each forwarding callback calls the
 * superclass first and returns early while no room listener is set. Local audio and video activity
 * also go to the StateListener given at construction.
 */
package com.zennoria.meeting.sdk.agora;

import com.zennoria.meeting.sdk.basis.DebugStats;
import com.zennoria.meeting.sdk.basis.EventListener;
import com.zennoria.meeting.sdk.basis.PushStreamListener;
import com.zennoria.meeting.sdk.basis.VideoSize;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 主要处理因为需要做一些额外处理而使用
 */
class AgoraEventHandler extends IRtcEngineEventHandler{

    /**
     * Set by setLeaveOnly; leaving the channel reports onLeaveRoom when true and onCloseRoom when
     * false.
     */
    private boolean leaveOnly;

    /**
     * Null until setRoomListener is called; forwarding callbacks do nothing while it is null.
     */
    private EventListener roomListener;

    /**
     * Encoder dimensions reported in local video stats; must be set before onLocalVideoStats
     * fires, because that callback reads width and height from it directly.
     */
    private VideoEncoderConfiguration.VideoDimensions localVideoDimensions;

    /**
     * When true, a join success is reported as onCreateRoom instead of onJoinRoom.
     */
    private boolean creating;

    /**
     * Receives the audio and video activity flags; fixed at construction.
     */
    private StateListener stateListener;

    AgoraEventHandler(StateListener s){
        this.stateListener = s;
    }

    void setRoomListener(EventListener e){
        this.roomListener = e;
    }

    public void setVideoDimensions(VideoEncoderConfiguration.VideoDimensions dimensions){
        this.localVideoDimensions = dimensions;
    }

    void setCreator(boolean creator){
        this.creating = creator;
    }

    void setLeaveOnly(boolean leaveOnly){
        this.leaveOnly = leaveOnly;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);

        if (isListenerMissing()) {
            return;
        }

        // The flag is read when the callback runs, so setCreator must be called before the engine
        // finishes joining.
        if (creating) {
            roomListener.onCreateRoom(true, "");
        } else {
            roomListener.onJoinRoom(true, "");
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);

        if (isListenerMissing()) {
            return;
        }

        if (leaveOnly) {
            roomListener.onLeaveRoom(true, "");
        } else {
            roomListener.onCloseRoom(true, "");
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        Logger.logDebug("onRemoteVideoStateChanged: " + uid + "|" + state + "|" + reason + "|" + elapsed);
        if (isListenerMissing()) {
            return;
        }

        // Push ids are the decimal string of the engine uid, the same form used by the volume,
        // stats and size callbacks.
        String pushId = String.valueOf(uid);
        int videoState;
        // Passes states 0 to 4 through unchanged and drops any other value without notifying:
        // state 4 is sent as 4, while state 7 returns early.
        switch (state) {
            case 0: {
                videoState = 0;
                break;
            }
            case 1: {
                videoState = 1;
                break;
            }
            case 2: {
                videoState = 2;
                break;
            }
            case 3: {
                videoState = 3;
                break;
            }
            case 4: {
                videoState = 4;
                break;
            }
            default: {
                return;
            }
        }
        roomListener.onRemoteVideoChanged(pushId, videoState);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);

        if (isListenerMissing()) {
            return;
        }

        // One entry per speaker, in engine order; an empty speakers array still produces a
        // callback with an empty array.
        PushStreamListener[] streams = new PushStreamListener[speakers.length];
        for (int i = 0; i < speakers.length; i++) {
            AudioVolumeInfo speaker = speakers[i];
            String pushId = String.valueOf(speaker.uid);
            // Scales by 100/255 and truncates toward zero: a volume of 255 gives 100, and 128
            // gives 50 (50.19 truncated).
            int volume = (int) (speaker.volume / 255.0f * 100);
            streams[i] = new PushStreamListener(pushId, volume);
        }

        roomListener.onAudioVolumeChanged(streams);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        if (isListenerMissing()) {
            return;
        }
        int audioRoute;
        // Routes -1 to 5 are passed on unchanged; any other routing value is dropped with no
        // callback.
        switch (routing) {
            case -1: {
                audioRoute = -1;
                break;
            }
            case 0: {
                audioRoute = 0;
                break;
            }
            case 1: {
                audioRoute = 1;
                break;
            }
            case 2: {
                audioRoute = 2;
                break;
            }
            case 3: {
                audioRoute = 3;
                break;
            }
            case 4: {
                audioRoute = 4;
                break;
            }
            case 5: {
                audioRoute = 5;
                break;
            }
            default: {
                return;
            }
        }
        roomListener.onAudioRouteChanged(audioRoute);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        if (isListenerMissing()) {
            return;
        }
        Logger.logDebug("onRemoteVideoStats: " + stats.uid + "|" + stats.width + "|" + stats.height + "|" + stats.rendererOutputFrameRate + "|" + stats.packetLossRate);
        // Remote stats carry the measured width, height, render frame rate and packet loss under
        // the sender's push id.
        DebugStats debugStats = new DebugStats(String.valueOf(stats.uid),
                stats.width, stats.height, stats.rendererOutputFrameRate, stats.packetLossRate);
        roomListener.onVideoStats(debugStats);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        super.onLocalVideoStats(stats);
        if (isListenerMissing()) {
            return;
        }
        // Ignores the values in stats and reports only the default stream id with the configured
        // encoder size.
        DebugStats debugStats = new DebugStats(AgoraRtcController.defaultStreamId,
                localVideoDimensions.width, localVideoDimensions.height);
        roomListener.onVideoStats(debugStats);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        super.onVideoSizeChanged(uid, width, height, rotation);
        if (isListenerMissing()) {
            return;
        }
        Logger.logDebug("onVideoSizeChanged:" + uid + "|" + width + "|" + height + "|" + rotation);
        roomListener.onVideoSizeChanged(new VideoSize(String.valueOf(uid), width, height, rotation));
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        if (isListenerMissing()) {
            return;
        }
        // Only reports with uid 0 are forwarded, as local quality; reports for other uids are
        // ignored.
        if (uid == 0) {
            /**
             * NETWORK_QUALITY_UNKNOWN: 0
             * NETWORK_QUALITY_EXCELLENT: 1
             * NETWORK_QUALITY_GOOD: 2
             * NETWORK_QUALITY_POOR: 3
             * NETWORK_QUALITY_BAD: 4
             * NETWORK_QUALITY_VBAD: 5
             * NETWORK_QUALITY_DOWN: 6
             */


            int upQuality;
            // Collapses the seven engine levels into three: 0 to 2 become 0, 3 to 5 become 1, and
            // 6 becomes 2. For example, tx 4 and rx 1 report (1, 0). An unknown value on either
            // side drops the whole report.
            switch (txQuality) {
                case 0:
                case 1:
                case 2: {
                    upQuality = 0;
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    upQuality = 1;
                    break;
                }
                case 6: {
                    upQuality = 2;
                    break;
                }
                default: {
                    return;
                }
            }
            int downQuality;
            switch (rxQuality) {
                case 0:
                case 1:
                case 2: {
                    downQuality = 0;
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    downQuality = 1;
                    break;
                }
                case 6: {
                    downQuality = 2;
                    break;
                }
                default: {
                    return;
                }
            }
            roomListener.onLocalNetworkQuality(upQuality, downQuality);
        }
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
        super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        // Only logged; not forwarded to the room listener.
        Logger.logDebug("onRemoteSubscribeFallbackToAudioOnly: " + uid + "|" + isFallbackOrRecover);
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        super.onAudioEffectFinished(soundId);
        Logger.logDebug("onAudioEffectFinished: " + soundId);
    }

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        super.onLocalAudioStateChanged(state, error);
        Logger.logDebug("onLocalAudioStateChanged: " + state + "|" + error);
        if (isListenerMissing()) {
            return;
        }

        // Only states 2 and 0 fire the microphone callback, as enabled and disabled; other states
        // send nothing here.
        if (state == 2) {
            roomListener.onMicrophoneEnabled(true);
        } else if (state == 0) {
            roomListener.onMicrophoneEnabled(false);
        }
        // States 1 and 2 count as active. This runs only after the listener check, so the flag is
        // not updated until a room listener is attached.
        stateListener.setAudioActive(state == 1 ||
                state == 2);
    }

    @Override
    public void onLocalVideoStateChanged(int state, int error) {
        super.onLocalVideoStateChanged(state, error);
        Logger.logDebug("onLocalVideoStateChanged: " + state + "|" + error);
        if (isListenerMissing()) {
            return;
        }
        // Same rule as audio: states 1 and 2 mean active, and every other state means inactive.
        stateListener.setVideoActive(state == 1 ||
                state == 2);
    }

    @Override
    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
        super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        Logger.logDebug("onAudioPublishStateChanged: " + channel + "|" + oldState + "|" + newState + "|" + elapseSinceLastState);
    }

    @Override
    public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
        super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
        Logger.logDebug("onVideoPublishStateChanged: " + channel + "|" + oldState + "|" + newState + "|" + elapseSinceLastState);
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        Logger.logDebug("onError: " + err);
        if (isListenerMissing()) {
            return;
        }

        // Only these six codes are flagged critical; every other error is still forwarded, marked
        // non-critical.
        boolean isCritical = err == 2
                || err == 3
                || err == 5
                || err == 7
                || err == 101
                || err == 102;

        roomListener.onEngineError(err, "Sdk error,errorCode = " + err, isCritical);
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        Logger.logDebug("onWarning: " + warn);
        if (isListenerMissing()) {
            return;
        }
        // Warnings 8 and 16 are suppressed entirely.
        if (warn == 8
                || warn == 16) {
            return;
        }
        // Two codes are renumbered for the listener: 1031 becomes 10001 and 1032 becomes 10002.
        // The message text keeps the original code, so the listener gets code 10001 with "warnCode
        // = 1031".
        int code = warn;
        if (warn == 1031) {
            code = 10001;
        } else if (warn == 1032) {
            code = 10002;
        }
        roomListener.onEngineWarning(code, "Sdk warn,warnCode = " + warn);
    }

    /**
     * Reports a successful login to the room listener; no engine callback drives it, so callers
     * invoke it directly.
     */
    void notifyLogin(){
        if (isListenerMissing()) {
            return;
        }
        roomListener.onLogin(true, "");
    }

    /**
     * Shared guard for the forwarding callbacks; any debug logging placed before the check still
     * runs without a listener.
     */
    private boolean isListenerMissing() {
        return roomListener == null;
    }

}
