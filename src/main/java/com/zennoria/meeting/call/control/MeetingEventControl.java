/*
 * Gives a single meeting's event receiver an empty method for each account, room, engine, user,
 * sharing and mic-link event, so a subclass overrides only the events it handles. Each receiver
 * carries a meetingId that can be replaced after construction. Nothing in this class compares that
 * id with the meetingId arguments of the callbacks, so any filtering by meeting happens in
 * whatever delivers the events.
 */
package com.zennoria.meeting.call.control;

import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.sdk.basis.DebugStats;
import com.zennoria.meeting.sdk.basis.PushStreamListener;
import com.zennoria.meeting.sdk.basis.VideoSize;

/**
 * Description : 单个会议的事件接收者，只收到 meetingId 相同的会议事件；按需重写
 */
public class MeetingEventControl {

    /**
     * The meeting this receiver belongs to; replaced as a whole by setMeetingId.
     */
    private String meetingId;

    /**
     * The id is only stored here; the receiver itself does no filtering by it.
     */
    public MeetingEventControl(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * The account, room and engine callbacks from here through onEngineWarning carry no meetingId,
     * while every callback after them takes the meetingId as its first argument.
     */
    public void onLogin(boolean success, String msg) {
    }

    public void onLogout(boolean success, String msg) {
    }

    public void onCreateRoom(boolean success, String msg) {
    }

    public void onJoinRoom(boolean success, String msg) {
    }

    public void onLeaveRoom(boolean success, String msg) {
    }

    public void onCloseRoom(boolean success, String msg) {
    }

    public void onRemoteVideoChanged(String userId, int state) {
    }

    public void onAudioVolumeChanged(PushStreamListener[] volumes) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onVideoStats(DebugStats mDebugStats) {
    }

    public void onVideoSizeChanged(VideoSize size) {
    }

    public void onLocalNetworkQuality(int upQuality, int downQuality) {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onEngineError(int error, String errMsg, boolean showErrMsg) {
    }

    public void onEngineWarning(int warn, String warnMsg) {
    }

    public void onUserJoined(String meetingId, String userId, String userName) {
    }

    public void onUserLeaved(String meetingId, String userId, String userName) {
    }

    public void onUserConMikeChanged(String meetingId, String userId, String userName, int isConnect , int isMike, int areaIndex, int flag) {
    }

    /**
     * onKick reports a kick with both the operator and target ids; this class does not decide
     * whether the target is this device.
     */
    public void onKick(String meetingId, String operatorId, String targetId) {
    }

    public void onKickedByHost(String meetingId, String operatorId) {
    }

    public void onHostChanged(String meetingId, String oldHost, String newHost, int reason) {
    }

    public void onMuteByHost(String meetingId, String operatorId, boolean self, boolean audio, boolean video) {
    }

    /**
     * Takes the meeting id, unlike MeetingListener.onDestroy, which takes a finish flag instead.
     */
    public void onDestroy(String meetingId) {
    }

    public void onOnlineChanged(String meetingId, int isOnline) {
    }

    public void onConvertFile(String meetingId, String fileId, boolean success, String msg) {
    }

    public void onShareFile(String meetingId, String userId, String fileId, int pageCnt) {
    }

    public void onFlipPage(String meetingId, String userId, String fileId, int index) {
    }

    public void onShareFileQuit(String meetingId, String userId, String userName, String fileId) {
    }

    public void onShareFileDeleted(String meetingId, String userId, String userName, String fileId) {
    }

    public void onShareScreen(String meetingId, String userId, String userName) {
    }

    public void onShareScreenQuit(String meetingId, String userId, String userName, String fileId) {
    }

    /**
     * aNull may be passed as null, so an override must not dereference it without a check.
     */
    public void onUserApply(String meetingId, String userId, String aNull) {
    }

    public void onUserCancelApply(String meetingId, String userId, String aNull) {
    }

    public void onInviteConMike(String meetingId) {
    }

    public void onKickConMike(String meetingId) {
    }

    public void onAgreeApplyMike(String meetingId) {
    }

    public void onDisagreeApplyMike(String meetingId) {
    }

    public void onModeChanged(String meetingId, int mode) {
    }

    public void onMainScreenChanged(String meetingId, String userId, String userName, int mainState) {
    }

    /**
     * newAccess and oldAccess let an override compare the access setting of functionType before
     * and after the change.
     */
    public void onMeetingConfigChanged(String meetingId, String cancelByUserId, int functionType, int newAccess, int oldAccess) {
    }

    public void onMuted(String meetingId, int type, boolean muted) {
    }

    public void onMessageReceived(String meetingId, CommentCtoModel message) {
    }

    public void onReject(String meetingId, String rejectVal) {
    }

    public void onSubtitleSwitchChanged(String meetingId, boolean open) {
    }
}
