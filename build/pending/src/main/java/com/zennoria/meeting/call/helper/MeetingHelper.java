package com.zennoria.meeting.call.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.zennoria.meeting.call.MeetingCallConfig;
import com.zennoria.meeting.call.control.MeetingEventRouter;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingStateBean;
import com.zennoria.meeting.call.unify.CallMeetingSession;
import com.zennoria.meeting.sdk.basis.RenderController;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Description : 当前会议：会议信息、主持人、时长，以及会议事件的分发
 */
public class MeetingHelper extends MeetingEventRouter {

    public static final MeetingHelper instance = new MeetingHelper();

    private MeetingCtoModel meetingCtoModel;
    /**
     * 会议开始的时刻（开机时间），用来算时长
     */
    private long startTime;
    private boolean closing;
    private boolean pendingJoin;
    /**
     * 本地与服务器的时间差（毫秒）
     */
    private long timeDelay;

    public static MeetingHelper getInstance() {
        return instance;
    }

    /**
     * 进入会议：记下会议信息，成为当前会议
     */
    public void start(MeetingCtoModel model, boolean pendingJoin) {
        meetingCtoModel = model;
        this.pendingJoin = pendingJoin;
        closing = false;
        providerType = model.getSdk().getProviderType();
        startTime = SystemClock.elapsedRealtime();
        MeetingCallManager.getInstance().setCurrentMeeting(new CallMeetingSession());
        ForegroundCallChecker.INSTANCE.setCurrentRoomId(model.getRoomId());
    }

    public MeetingCtoModel getMeetingCtoModel() {
        return meetingCtoModel;
    }

    public String getRoomId() {
        return meetingCtoModel == null ? null : meetingCtoModel.getRoomId();
    }

    public String getCurrentUserId() {
        return Me.get().userId;
    }

    public String getHostUserId() {
        return meetingCtoModel == null ? null : meetingCtoModel.getHostUserId();
    }

    public boolean isHost() {
        return isMe(getHostUserId());
    }

    public boolean isHost(String userId) {
        return userId != null && TextUtils.equals(userId, getHostUserId());
    }

    public boolean isMe(String userId) {
        return TextUtils.equals(userId, getCurrentUserId());
    }

    public void changeHost(String userId) {
        meetingCtoModel.setHostUserId(userId);
    }

    public boolean isAudioMeeting() {
        return meetingCtoModel != null && !meetingCtoModel.isContainVideo();
    }

    public void setTitle(String title) {
        meetingCtoModel.setTitle(title);
    }

    /**
     * 是否还在等待加入（接听后会议页面尚未进入房间）
     */
    public boolean isPendingJoin() {
        return pendingJoin;
    }

    public void setPendingJoin(boolean pendingJoin) {
        this.pendingJoin = pendingJoin;
    }

    public long getTimeDelay() {
        return timeDelay;
    }

    public RenderController getRenderController() {
        return MeetingCallConfig.INSTANCE.getMeetingSdkManager().getRenderController(providerType);
    }

    /**
     * 心跳返回的会议状态：主持人、标题、时长以服务器为准
     *
     * @param fromPush 是否来自推送
     */
    public void updateMeetingState(MeetingStateBean state, boolean fromPush) {
        if (meetingCtoModel == null) {
            return;
        }
        if (state.getHostUserId() != null) {
            meetingCtoModel.setHostUserId(state.getHostUserId());
        }
        if (state.getTitle() != null) {
            meetingCtoModel.setTitle(state.getTitle());
        }
        if (state.getDuration() > 0) {
            long now = SystemClock.elapsedRealtime();
            timeDelay = now - startTime - state.getDuration() * 1000;
            startTime = now - state.getDuration() * 1000;
        }
    }

    /**
     * 会议时长，如 05:09、1:02:03
     */
    public String getDurationText() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 正在响铃的会议的信令先交给响铃页面
     */
    @Override
    public void parseCmd(String topic, JSONObject payload) {
        if (!MeetingCallManager.getInstance().onCallEvent(payload.optString("roomId"), topic)) {
            super.parseCmd(topic, payload);
        }
    }

    public MeetingHelper setClosing(boolean closing) {
        this.closing = closing;
        return this;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * 离开会议：清掉当前会议
     */
    public void destroy() {
        meetingCtoModel = null;
        pendingJoin = false;
        timeDelay = 0;
        ForegroundCallChecker.INSTANCE.setCurrentRoomId(null);
        MeetingCallManager.getInstance().clearCurrentMeeting();
    }
}
