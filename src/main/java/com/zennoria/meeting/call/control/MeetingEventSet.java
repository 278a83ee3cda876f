/*
 * Fans meeting events out to a set of MeetingEventControl listeners that the set itself holds,
 * kept in insertion order. Each callback logs where it chooses to, then wraps the matching
 * listener call in an EventAction and hands it to one of two private formatInstance helpers.
 * Callbacks without a meeting id go to every listener. Callbacks that carry a meetingId reach only
 * listeners whose getMeetingId() matches it. Both helpers iterate over a snapshot of the set, so
 * adding or removing listeners during dispatch affects only later events.
 */
package com.zennoria.meeting.call.control;

import android.text.TextUtils;

import com.galvonex.log.Logger;
import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.sdk.basis.DebugStats;
import com.zennoria.meeting.sdk.basis.PushStreamListener;
import com.zennoria.meeting.sdk.basis.VideoSize;

import java.util.LinkedHashSet;

/**
 * Description :会议事件
 */
public class MeetingEventSet extends LinkedHashSet<MeetingEventControl> implements MeetingEventCallback {

    /**
     * Log tag for the Logger.d debug lines written by these callbacks.
     */
    private static final String TAG = "MeetingEventSet";

    /**
     * Room login has no meeting id, so it uses the unscoped helper and every registered listener
     * sees it, whatever meeting it belongs to.
     */
    @Override
    public void onLogin(final boolean success, final String msg) {
        Logger.d(TAG, "onLoginRoom: ");
        // The anonymous action captures the final parameters and replays them unchanged on each
        // listener.
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onLogin(success, msg);
            }
        });
    }

    /**
     * Broadcast to all listeners in insertion order, like onLogin.
     */
    public void onLogout(final boolean success, final String msg) {
        Logger.d(TAG, "onLogoutRoom: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onLogout(success, msg);
            }
        });
    }

    /**
     * Create, join, leave and close results are broadcast without meeting filtering, since the
     * callback supplies no meetingId to match.
     */
    @Override
    public void onCreateRoom(final boolean success, final String msg) {
        Logger.d(TAG, "onCreateRoom: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onCreateRoom(success, msg);
            }
        });
    }

    /**
     * Passes the success flag and message through untouched; this class does not inspect either.
     */
    @Override
    public void onJoinRoom(final boolean success, final String msg) {
        Logger.d(TAG, "onJoinRoom: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onJoinRoom(success, msg);
            }
        });
    }

    /**
     * Broadcast to all listeners; no listener is skipped because of its meeting id.
     */
    @Override
    public void onLeaveRoom(final boolean success, final String msg) {
        Logger.d(TAG, "onLeaveRoom: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onLeaveRoom(success, msg);
            }
        });
    }

    /**
     * Broadcast like the other room-lifecycle results.
     */
    @Override
    public void onCloseRoom(final boolean success, final String msg) {
        Logger.d(TAG, "onCloseRoom: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onCloseRoom(success, msg);
            }
        });
    }

    /**
     * The log line joins user id and state with '|', for example "u7|1", before the event is sent
     * to all listeners.
     */
    @Override
    public void onRemoteVideoChanged(final String userId, final int state) {
        Logger.d(TAG, "onRemoteVideoChanged: " + userId + "|" + state);
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onRemoteVideoChanged(userId, state);
            }
        });
    }

    /**
     * An empty array returns before any listener is called, so listeners never get a zero-length
     * volume list. A null array fails here with a NullPointerException on length. No log line is
     * written for this callback.
     */
    @Override
    public void onAudioVolumeChanged(final PushStreamListener[] volumes) {
        if (volumes.length == 0) {
            return;
        }
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onAudioVolumeChanged(volumes);
            }
        });
    }

    /**
     * The routing value is logged and then passed on as a raw int; this class gives it no meaning.
     */
    @Override
    public void onAudioRouteChanged(final int routing) {
        Logger.d(TAG, "onAudioRouteChanged: " + routing);
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onAudioRouteChanged(routing);
            }
        });
    }

    /**
     * The same DebugStats object goes to every listener, so a listener that changes it changes
     * what later listeners see.
     */
    @Override
    public void onVideoStats(final DebugStats mDebugStats) {
        Logger.d(TAG, "onVideoStats: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onVideoStats(mDebugStats);
            }
        });
    }

    /**
     * As with the stats, one VideoSize instance is shared by all listeners in turn.
     */
    @Override
    public void onVideoSizeChanged(final VideoSize size) {
        Logger.d(TAG, "onVideoSizeChanged: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onVideoSizeChanged(size);
            }
        });
    }

    /**
     * Up and down quality are forwarded as separate ints, in that order.
     */
    @Override
    public void onLocalNetworkQuality(final int upQuality, final int downQuality) {
        Logger.d(TAG, "onLocalNetworkQuality: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onLocalNetworkQuality(upQuality, downQuality);
            }
        });
    }

    /**
     * The enabled flag is logged, then broadcast.
     */
    @Override
    public void onMicrophoneEnabled(final boolean enabled) {
        Logger.d(TAG, "onMicrophoneEnabled: " + enabled);
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMicrophoneEnabled(enabled);
            }
        });
    }

    /**
     * showErrMsg is only forwarded. Whether the message is shown is left to each listener.
     */
    @Override
    public void onEngineError(final int error, final String errMsg, final boolean showErrMsg) {
        Logger.d(TAG, "onEngineError: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onEngineError(error, errMsg, showErrMsg);
            }
        });
    }

    /**
     * Warnings are broadcast just like errors, to every listener.
     */
    @Override
    public void onEngineWarning(final int warn, final String warnMsg) {
        Logger.d(TAG, "onEngineWarning: ");
        formatInstance(new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onEngineWarning(warn, warnMsg);
            }
        });
    }

    /**
     * From here on, events carry a meetingId and use the scoped helper. With listeners registered
     * for "m1", "m2", "m1" in that order, onUserJoined("m1", ...) reaches the first and third
     * only.
     */
    public void onUserJoined(final String meetingId, final String userId, final String userName) {
        Logger.d(TAG, "onUserJoined: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onUserJoined(meetingId, userId, userName);
            }
        });
    }

    /**
     * Scoped to listeners of the given meeting, as with onUserJoined.
     */
    public void onUserLeaved(final String meetingId, final String userId, final String userName) {
        Logger.d(TAG, "onUserLeaved: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onUserLeaved(meetingId, userId, userName);
            }
        });
    }

    /**
     * The four int flags are passed through unchecked, so their ranges are whatever the caller
     * sends.
     */
    public void onUserConMikeChanged(final String meetingId, final String userId, final String userName, final int isConnect
            , final int isMike, final int areaIndex, final int flag) {
        Logger.d(TAG, "onUserConMikeChanged: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onUserConMikeChanged(meetingId, userId, userName, isConnect, isMike, areaIndex, flag);
            }
        });
    }

    /**
     * Both operator and target ids are forwarded. Matching uses only meetingId, not whether the
     * listener is the target.
     */
    public void onKick(final String meetingId, final String operatorId, final String targetId) {
        Logger.d(TAG, "onKick: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onKick(meetingId, operatorId, targetId);
            }
        });
    }

    /**
     * Scoped by meetingId; the operator id is only forwarded.
     */
    public void onKickedByHost(final String meetingId, final String operatorId) {
        Logger.d(TAG, "onKickedByHost: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onKickedByHost(meetingId, operatorId);
            }
        });
    }

    /**
     * The reason code is forwarded as is.
     */
    public void onHostChanged(final String meetingId, final String oldHost, final String newHost, final int reason) {
        Logger.d(TAG, "onHostChanged: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onHostChanged(meetingId, oldHost, newHost, reason);
            }
        });
    }

    /**
     * The self, audio and video flags are passed on together, so one call can describe both media
     * at once.
     */
    public void onMuteByHost(final String meetingId, final String operatorId, final boolean self, final boolean audio, final boolean video) {
        Logger.d(TAG, "onMuteByHost: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMuteByHost(meetingId, operatorId, self, audio, video);
            }
        });
    }

    /**
     * Reaches only the listeners of this meeting; listeners of other meetings stay registered and
     * are not told.
     */
    public void onDestroy(final String meetingId) {
        Logger.d(TAG, "onDestroy: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onDestroy(meetingId);
            }
        });
    }

    /**
     * isOnline is an int and is not converted to a boolean here.
     */
    public void onOnlineChanged(final String meetingId, final int isOnline) {
        Logger.d(TAG, "onOnlineChanged: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onOnlineChanged(meetingId, isOnline);
            }
        });
    }

    /**
     * Conversion result for a single fileId, scoped to its meeting.
     */
    public void onConvertFile(final String meetingId, final String fileId, final boolean success, final String msg) {
        Logger.d(TAG, "onConvertFile: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onConvertFile(meetingId, fileId, success, msg);
            }
        });
    }

    /**
     * pageCnt is forwarded without bounds checks.
     */
    public void onShareFile(final String meetingId, final String userId, final String fileId, final int pageCnt) {
        Logger.d(TAG, "onShareFile: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onShareFile(meetingId, userId, fileId, pageCnt);
            }
        });
    }

    /**
     * The page index is forwarded exactly as received.
     */
    public void onFlipPage(final String meetingId, final String userId, final String fileId, final int index) {
        Logger.d(TAG, "onFlipPage: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onFlipPage(meetingId, userId, fileId, index);
            }
        });
    }

    /**
     * Carries userName as well as fileId, unlike onShareFile.
     */
    public void onShareFileQuit(final String meetingId, final String userId, final String userName, final String fileId) {
        Logger.d(TAG, "onShareFileQuit: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onShareFileQuit(meetingId, userId, userName, fileId);
            }
        });
    }

    /**
     * Delivered to matching listeners in the same order as the other scoped events.
     */
    public void onShareFileDeleted(final String meetingId, final String userId, final String userName, final String fileId) {
        Logger.d(TAG, "onShareFileDeleted");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onShareFileDeleted(meetingId, userId, userName, fileId);
            }
        });
    }

    /**
     * Start of a screen share, scoped to its meeting.
     */
    public void onShareScreen(final String meetingId, final String userId, final String userName) {
        Logger.d(TAG, "onShareScreen: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onShareScreen(meetingId, userId, userName);
            }
        });
    }

    /**
     * Its signature carries a fileId like onShareFileQuit, and it is forwarded unchanged.
     */
    public void onShareScreenQuit(final String meetingId, final String userId, final String userName, final String fileId) {
        Logger.d(TAG, "onShareScreenQuit: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onShareScreenQuit(meetingId, userId, userName, fileId);
            }
        });
    }

    /**
     * The user id is logged. The third argument is handed on without being read.
     */
    public void onUserApply(final String meetingId, final String userId, final String aNull) {
        Logger.d(TAG, "onUserApply: " + userId);
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onUserApply(meetingId, userId, aNull);
            }
        });
    }

    /**
     * Mirrors onUserApply for the cancellation case.
     */
    public void onUserCancelApply(final String meetingId, final String userId, final String aNull) {
        Logger.d(TAG, "onUserCancelApply: " + userId);
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onUserCancelApply(meetingId, userId, aNull);
            }
        });
    }

    /**
     * Only the meeting id is carried, so listeners must know from their own state which user is
     * meant.
     */
    public void onInviteConMike(final String meetingId) {
        Logger.d(TAG, "onInviteConMike: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onInviteConMike(meetingId);
            }
        });
    }

    /**
     * Same shape as onInviteConMike, scoped to the meeting.
     */
    public void onKickConMike(final String meetingId) {
        Logger.d(TAG, "onKickConMike: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onKickConMike(meetingId);
            }
        });
    }

    /**
     * Scoped by meetingId, like the other mic-request replies.
     */
    public void onAgreeApplyMike(final String meetingId) {
        Logger.d(TAG, "onAgreeApplyMike: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onAgreeApplyMike(meetingId);
            }
        });
    }

    /**
     * Dispatched the same way as the agree case.
     */
    public void onDisagreeApplyMike(final String meetingId) {
        Logger.d(TAG, "onDisagreeApplyMike: ");
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onDisagreeApplyMike(meetingId);
            }
        });
    }

    /**
     * The mode value is logged before dispatch and not checked.
     */
    public void onModeChanged(final String meetingId, final int mode) {
        Logger.d(TAG, "onModeChanged: " + mode);
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onModeChanged(meetingId, mode);
            }
        });
    }

    /**
     * All three values are logged joined by '|', then sent to matching listeners.
     */
    public void onMainScreenChanged(final String meetingId, final String userId, final String userName, final int mainState) {
        Logger.d(TAG, "onMainScreenChanged: " + userId + "|" + userName + "|" + mainState);
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMainScreenChanged(meetingId, userId, userName, mainState);
            }
        });
    }

    /**
     * No log line is written for this callback; the old and new access values are forwarded in
     * that order.
     */
    public void onMeetingConfigChanged(final String meetingId, final String cancelByUserId, final int functionType, final int newAccess, final int oldAccess) {
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMeetingConfigChanged(meetingId, cancelByUserId, functionType, newAccess, oldAccess);
            }
        });
    }

    /**
     * The type and muted values reach matching listeners without being read here.
     */
    public void onMuted(final String meetingId, final int type, final boolean muted) {
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMuted(meetingId, type, muted);
            }
        });
    }

    /**
     * The same CommentCtoModel object is shared by every matching listener.
     */
    public void onMessageReceived(final String meetingId, final CommentCtoModel message) {
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onMessageReceived(meetingId, message);
            }
        });
    }

    /**
     * rejectVal is forwarded without parsing.
     */
    public void onReject(final String meetingId, final String rejectVal) {
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onReject(meetingId, rejectVal);
            }
        });
    }

    /**
     * Last scoped callback; it routes through the same meetingId filter.
     */
    public void onSubtitleSwitchChanged(final String meetingId, final boolean open) {
        formatInstance(meetingId, new EventAction() {
            @Override
            public void dispatch(MeetingEventControl c1) {
                c1.onSubtitleSwitchChanged(meetingId, open);
            }
        });
    }

    /**
     * Calls action only for listeners whose meeting id matches. If a listener throws, the rest of
     * the loop is skipped.
     */
    private void formatInstance(String meetingId, EventAction action) {
        // With no listeners, no snapshot is allocated and nothing happens.
        if (this.size() > 0) {
            // Iterating a copy keeps insertion order. It also lets a listener add or remove
            // listeners, including itself, inside dispatch without a
            // ConcurrentModificationException.
            LinkedHashSet<MeetingEventControl> copySet = new LinkedHashSet<>(this);
            for (MeetingEventControl control : copySet) {
                // TextUtils.equals treats two nulls as equal, so a null meetingId reaches
                // listeners whose getMeetingId() also returns null.
                if (TextUtils.equals(meetingId, control.getMeetingId())) {
                    action.dispatch(control);
                }
            }
        }
    }

    /**
     * Unscoped variant: every listener in the snapshot is called, in insertion order.
     */
    private void formatInstance(EventAction action) {
        if (this.size() > 0) {
            // Iterates a snapshot for the same reason as the scoped helper, so changes made during
            // dispatch show up only on the next event.
            for (MeetingEventControl control : new LinkedHashSet<>(this)) {
                action.dispatch(control);
            }
        }
    }

    /**
     * One-method callback that each public event method fills in with its own arguments, so both
     * helpers can stay generic.
     */
    private interface EventAction {
        void dispatch(MeetingEventControl control);
    }

}
