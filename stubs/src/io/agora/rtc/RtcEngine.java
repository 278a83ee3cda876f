// Stand-in for Agora RTC's RtcEngine: a device stand-in with no media. Engines created in this
// process meet in channels by name: each reports its own join and leave, the local audio and
// video states, the remote video state of the other engines in its channel (joins, leaves and
// mutes), the audio route and, when enabled, volume indications (no sound, so volume 0) to its
// event handler. Callbacks run on one event thread. destroy() ends every engine, as the SDK
// keeps one per process; engines for other users can be created after the app's own.
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static final int LOCAL_STATE_STOPPED = 0;
    private static final int LOCAL_STATE_CAPTURING = 1;
    private static final int LOCAL_STATE_ENCODING = 2;

    private static final int REMOTE_VIDEO_STATE_STOPPED = 0;
    private static final int REMOTE_VIDEO_STATE_DECODING = 2;
    private static final int REASON_INTERNAL = 0;
    private static final int REASON_LOCAL_MUTED = 3;
    private static final int REASON_LOCAL_UNMUTED = 4;
    private static final int REASON_REMOTE_MUTED = 5;
    private static final int REASON_REMOTE_UNMUTED = 6;
    private static final int REASON_REMOTE_OFFLINE = 7;

    private static final int AUDIO_ROUTE_EARPIECE = 1;
    private static final int AUDIO_ROUTE_SPEAKERPHONE = 3;

    /**
     * Statistics, network quality and user join and offline callbacks are never sent; the SDK
     * sends all of these, the statistics about every two seconds.
     */
    private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rtc-events");
        thread.setDaemon(true);
        return thread;
    });

    /** Living engines, and the joined ones by channel name. Guards every engine's state. */
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private final IRtcEngineEventHandler handler;

    private String channel;
    private int uid;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean videoEnabled;
    private boolean localAudioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean allRemoteAudioMuted;
    private boolean allRemoteVideoMuted;
    private boolean defaultRemoteAudioMuted;
    private boolean defaultRemoteVideoMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private final Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    private boolean speakerphone;
    private VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions(640, 480);

    private int localAudioState = LOCAL_STATE_STOPPED;
    private int localVideoState = LOCAL_STATE_STOPPED;
    /** Remote video state of each other user in the channel, as last reported to the handler. */
    private final Map<Integer, Integer> remoteVideoStates = new HashMap<>();

    private int volumeInterval;
    private ScheduledFuture<?> volumeTask;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        synchronized (ENGINES) {
            // The context and app ID are ignored and the declared Exception is never thrown,
            // whereas the SDK's create throws when it cannot initialise.
            RtcEngine engine = new RtcEngine(handler);
            ENGINES.add(engine);
            return engine;
        }
    }

    public static void destroy() {
        synchronized (ENGINES) {
            for (RtcEngine engine : ENGINES) {
                if (engine.channel != null) {
                    engine.leave(false);
                }
            }
            ENGINES.clear();
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        synchronized (ENGINES) {
            // The token and optionalInfo are never checked, while the SDK verifies the token when
            // the project requires one.
            if (channelName == null || channelName.isEmpty()) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
            // Uid 0 asks the engine to pick one.
            uid = optionalUid;
            // A nonzero uid already used in this channel is swapped here for a random free one,
            // while the SDK joins with the uid given.
            while (uid == 0 || uidTaken(members, uid)) {
                uid = RANDOM.nextInt(Integer.MAX_VALUE);
            }
            channel = channelName;
            defaultRemoteAudioMuted = !options.autoSubscribeAudio;
            defaultRemoteVideoMuted = !options.autoSubscribeVideo;
            members.add(this);
            final String joined = channel;
            final int joinedUid = uid;
            final int route = speakerphone ? AUDIO_ROUTE_SPEAKERPHONE : AUDIO_ROUTE_EARPIECE;
            EVENTS.execute(() -> {
                // Elapsed is always 0 here; the SDK passes the milliseconds from the join call to
                // this callback.
                handler.onJoinChannelSuccess(joined, joinedUid, 0);
                handler.onAudioRouteChanged(route);
            });
            updateLocalStates();
            updateRemoteVideo(channel, REASON_INTERNAL);
            startVolumeIndication();
            return Constants.ERR_OK;
        }
    }

    private static boolean uidTaken(List<RtcEngine> members, int uid) {
        for (RtcEngine member : members) {
            if (member.uid == uid) {
                return true;
            }
        }
        return false;
    }

    public int leaveChannel() {
        synchronized (ENGINES) {
            if (channel != null) {
                leave(true);
            }
            return Constants.ERR_OK;
        }
    }

    /** Called with ENGINES held and the engine in a channel. */
    private void leave(boolean report) {
        String left = channel;
        List<RtcEngine> members = CHANNELS.get(left);
        members.remove(this);
        if (members.isEmpty()) {
            CHANNELS.remove(left);
        }
        channel = null;
        remoteVideoStates.clear();
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (report) {
            EVENTS.execute(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            updateLocalStates();
        }
        // Others see the leave only as remote video stopping with reason offline; the SDK also
        // reports onUserOffline to them.
        updateRemoteVideo(left, REASON_REMOTE_OFFLINE);
    }

    /** Whether this engine sends audio, or video, to the others in its channel. */
    private boolean publishes(boolean video) {
        boolean sender = channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION
                || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
        if (video) {
            return sender && videoEnabled && localVideoEnabled && !localVideoMuted;
        }
        return sender && localAudioEnabled && !localAudioMuted;
    }

    private boolean receives(RtcEngine other, boolean video) {
        if (video) {
            return !allRemoteVideoMuted && !remoteVideoMuted.getOrDefault(other.uid, defaultRemoteVideoMuted);
        }
        return !allRemoteAudioMuted && !remoteAudioMuted.getOrDefault(other.uid, defaultRemoteAudioMuted);
    }

    /** Reports local audio and video state changes. Called with ENGINES held. */
    private void updateLocalStates() {
        int audio = channel != null && localAudioEnabled ? LOCAL_STATE_ENCODING : LOCAL_STATE_STOPPED;
        int video = channel != null && videoEnabled && localVideoEnabled ? LOCAL_STATE_ENCODING : LOCAL_STATE_STOPPED;
        if (audio != localAudioState) {
            localAudioState = audio;
            EVENTS.execute(() -> {
                if (audio == LOCAL_STATE_ENCODING) {
                    handler.onLocalAudioStateChanged(LOCAL_STATE_CAPTURING, 0);
                }
                handler.onLocalAudioStateChanged(audio, 0);
            });
        }
        if (video != localVideoState) {
            localVideoState = video;
            EVENTS.execute(() -> {
                if (video == LOCAL_STATE_ENCODING) {
                    handler.onLocalVideoStateChanged(LOCAL_STATE_CAPTURING, 0);
                }
                handler.onLocalVideoStateChanged(video, 0);
            });
        }
    }

    /**
     * Brings every engine's view of the other users' video in the channel up to date and reports
     * each change with the reason given. Called with ENGINES held.
     */
    private static void updateRemoteVideo(String channelName, int reason) {
        List<RtcEngine> members = CHANNELS.getOrDefault(channelName, new ArrayList<>());
        for (RtcEngine observer : members) {
            Set<Integer> present = new HashSet<>();
            for (RtcEngine other : members) {
                if (other == observer) {
                    continue;
                }
                present.add(other.uid);
                int state = other.publishes(true) && observer.receives(other, true)
                        ? REMOTE_VIDEO_STATE_DECODING : REMOTE_VIDEO_STATE_STOPPED;
                Integer old = observer.remoteVideoStates.put(other.uid, state);
                if (old == null && state == REMOTE_VIDEO_STATE_STOPPED || old != null && old == state) {
                    continue;
                }
                int otherUid = other.uid;
                VideoEncoderConfiguration.VideoDimensions size = other.dimensions;
                EVENTS.execute(() -> {
                    observer.handler.onRemoteVideoStateChanged(otherUid, state, reason, 0);
                    if (state == REMOTE_VIDEO_STATE_DECODING) {
                        observer.handler.onVideoSizeChanged(otherUid, size.width, size.height, 0);
                    }
                });
            }
            for (Integer gone : new ArrayList<>(observer.remoteVideoStates.keySet())) {
                if (!present.contains(gone)) {
                    int old = observer.remoteVideoStates.remove(gone);
                    if (old != REMOTE_VIDEO_STATE_STOPPED) {
                        EVENTS.execute(() -> observer.handler.onRemoteVideoStateChanged(gone, REMOTE_VIDEO_STATE_STOPPED, REASON_REMOTE_OFFLINE, 0));
                    }
                }
            }
        }
    }

    private int changed(int reason) {
        if (channel != null) {
            updateLocalStates();
            updateRemoteVideo(channel, reason);
        }
        return Constants.ERR_OK;
    }

    /**
     * Every interval, reports the local user (uid 0) and the heard remote users that send audio.
     * Called with ENGINES held.
     */
    private void startVolumeIndication() {
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (volumeInterval <= 0 || channel == null) {
            return;
        }
        volumeTask = EVENTS.scheduleAtFixedRate(() -> {
            List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
            synchronized (ENGINES) {
                if (channel == null) {
                    return;
                }
                if (publishes(false)) {
                    speakers.add(new IRtcEngineEventHandler.AudioVolumeInfo());
                }
                for (RtcEngine other : CHANNELS.get(channel)) {
                    if (other != this && other.publishes(false) && receives(other, false)) {
                        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                        info.uid = other.uid;
                        speakers.add(info);
                    }
                }
            }
            // Local and remote speakers arrive in one call, with every volume and the total at 0;
            // the SDK reports the local user and the remote users in separate callbacks, with
            // measured volumes.
            handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), 0);
        }, volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        synchronized (ENGINES) {
            // smooth and reportVad are ignored, so no voice activity is reported, which the SDK
            // does for the local user when reportVad is true.
            volumeInterval = interval;
            startVolumeIndication();
            return Constants.ERR_OK;
        }
    }

    public int setChannelProfile(int profile) {
        synchronized (ENGINES) {
            channelProfile = profile;
            return changed(REASON_INTERNAL);
        }
    }

    public int setClientRole(int role) {
        synchronized (ENGINES) {
            // No onClientRoleChanged is reported, unlike the SDK; only the others in the channel
            // see their remote video state change.
            clientRole = role;
            return changed(role == Constants.CLIENT_ROLE_BROADCASTER ? REASON_REMOTE_UNMUTED : REASON_REMOTE_MUTED);
        }
    }

    public int enableVideo() {
        synchronized (ENGINES) {
            videoEnabled = true;
            return changed(videoEnabled ? REASON_REMOTE_UNMUTED : REASON_REMOTE_MUTED);
        }
    }

    public int disableVideo() {
        synchronized (ENGINES) {
            videoEnabled = false;
            return changed(videoEnabled ? REASON_REMOTE_UNMUTED : REASON_REMOTE_MUTED);
        }
    }

    public int enableLocalAudio(boolean enabled) {
        synchronized (ENGINES) {
            localAudioEnabled = enabled;
            return changed(enabled ? REASON_REMOTE_UNMUTED : REASON_REMOTE_MUTED);
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (ENGINES) {
            localAudioMuted = muted;
            return changed(muted ? REASON_REMOTE_MUTED : REASON_REMOTE_UNMUTED);
        }
    }

    public int enableLocalVideo(boolean enabled) {
        synchronized (ENGINES) {
            localVideoEnabled = enabled;
            return changed(enabled ? REASON_REMOTE_UNMUTED : REASON_REMOTE_MUTED);
        }
    }

    public int muteLocalVideoStream(boolean muted) {
        synchronized (ENGINES) {
            localVideoMuted = muted;
            return changed(muted ? REASON_REMOTE_MUTED : REASON_REMOTE_UNMUTED);
        }
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        synchronized (ENGINES) {
            remoteAudioMuted.put(uid, muted);
            return Constants.ERR_OK;
        }
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (ENGINES) {
            allRemoteAudioMuted = muted;
            return Constants.ERR_OK;
        }
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        synchronized (ENGINES) {
            remoteVideoMuted.put(uid, muted);
            return changed(muted ? REASON_LOCAL_MUTED : REASON_LOCAL_UNMUTED);
        }
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        synchronized (ENGINES) {
            allRemoteVideoMuted = muted;
            return changed(muted ? REASON_LOCAL_MUTED : REASON_LOCAL_UNMUTED);
        }
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        synchronized (ENGINES) {
            speakerphone = speaker;
            return Constants.ERR_OK;
        }
    }

    public int setEnableSpeakerphone(boolean speaker) {
        synchronized (ENGINES) {
            speakerphone = speaker;
            if (channel != null) {
                EVENTS.execute(() -> handler.onAudioRouteChanged(speaker ? AUDIO_ROUTE_SPEAKERPHONE : AUDIO_ROUTE_EARPIECE));
            }
            return Constants.ERR_OK;
        }
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        synchronized (ENGINES) {
            // A new size reaches others only when their view of this stream next switches to
            // decoding; the SDK calls onVideoSizeChanged whenever a remote stream's size changes.
            dimensions = config.dimensions;
            return Constants.ERR_OK;
        }
    }

    // No media: the calls below only accept their settings.

    public int setLogFile(String filePath) {
        // No log file is written, unlike the SDK.
        return Constants.ERR_OK;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int enableAudio() {
        return Constants.ERR_OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        return Constants.ERR_OK;
    }

    public int setParameters(String parameters) {
        return Constants.ERR_OK;
    }

    public int enableDualStreamMode(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return Constants.ERR_OK;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return Constants.ERR_OK;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return Constants.ERR_OK;
    }

    public int switchCamera() {
        return Constants.ERR_OK;
    }

    public int setupLocalVideo(VideoCanvas local) {
        // Nothing is drawn into the canvas view; the SDK renders the local camera preview into it.
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return Constants.ERR_OK;
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return Constants.ERR_OK;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return Constants.ERR_OK;
    }

    public int removePublishStreamUrl(String url) {
        return Constants.ERR_OK;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        // The observer is never called, as no audio frames are captured; the SDK passes it each
        // recorded and played frame.
        return Constants.ERR_OK;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return Constants.ERR_OK;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return new IAudioEffectManager() {
            @Override
            public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
                // Returns at once and nothing plays, so onAudioEffectFinished is never reported,
                // unlike the SDK when an effect ends.
                return Constants.ERR_OK;
            }

            @Override
            public int stopAllEffects() {
                return Constants.ERR_OK;
            }

            @Override
            public int preloadEffect(int soundId, String filePath) {
                return Constants.ERR_OK;
            }
        };
    }
}
