/*
 * Holds the one current meeting for the process. start records the meeting model, provider type
 * and start time, and registers a call session and the foreground room id. Getters expose the
 * room, host, device and duration data, and MeetingOperator.destroy or destroy clear them again.
 * Page listeners kept in a copy-on-write list receive title, host and teardown notices. Incoming
 * commands go through parseCmd, where the ringing-call manager can claim them before the inherited
 * routing runs. start does not clear the mic-link list, main screen or share flag; resetState
 * clears those, and destroy calls it.
 */
package com.zennoria.meeting.call.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.zennoria.meeting.call.MeetingCallConfig;
import com.zennoria.meeting.call.control.MeetingEventControl;
import com.zennoria.meeting.call.control.MeetingEventRouter;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingStateBean;
import com.zennoria.meeting.call.request.MeetingUserStatusListModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.main.MeetingCounter;
import com.zennoria.meeting.call.unify.CallMeetingSession;
import com.zennoria.meeting.sdk.basis.EventListener;
import com.zennoria.meeting.sdk.basis.RenderController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 当前会议：会议信息、主持人、时长，以及会议事件的分发
 */
public class MeetingHelper extends MeetingEventRouter {

    /**
     * Created eagerly; getInstance returns this same object.
     */
    public static final MeetingHelper instance = new MeetingHelper();

    private MeetingCtoModel meetingCtoModel;
    /**
     * 会议开始的时刻（开机时间），用来算时长
     */
    private long startTime;
    /**
     * Set through setClosing and reset to false only by start; destroy leaves it unchanged.
     */
    private boolean closing;
    /**
     * Set by start, changed by setPendingJoin and cleared by destroy.
     */
    private boolean pendingJoin;
    /**
     * 本地与服务器的时间差（毫秒）
     */
    private long timeDelay;
    /**
     * 会议页面的监听，setCallback 设置的是其中主画面的那一个
     */
    private final List<MeetingListener> meetingListeners = new CopyOnWriteArrayList<>();
    /**
     * The main page's listener, which is also an entry in meetingListeners; setCallback swaps that
     * single entry.
     */
    private MeetingListener callback;
    private MeetingRenderController renderController;
    private LocalDeviceHelper localDeviceHelper;
    /**
     * 连麦中的参会人，判断谁的视频开着
     */
    private List<MeetingUserStatusModel> conMikeUsers = new ArrayList<>();
    private String mainScreenUid;
    private String hostName;
    private boolean activityVisible;
    private boolean savedMicOpen;
    private boolean savedCameraOpen;
    private boolean sharePending;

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
        // providerType is an inherited field, and it selects which SDK RenderController the later
        // calls use.
        providerType = model.getSdk().getProviderType();
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // durations stay monotonic.
        startTime = SystemClock.elapsedRealtime();
        MeetingCallManager.getInstance().setCurrentMeeting(new CallMeetingSession());
        ForegroundCallChecker.INSTANCE.setCurrentRoomId(model.getRoomId());
        // Dropping the cached wrapper makes getRenderController build a new one for this meeting's
        // provider.
        renderController = null;
        // Device state starts with mic, camera and mic link all off; the values saved by
        // saveDeviceStatus are not applied here.
        localDeviceHelper = new LocalDeviceHelper(MeetingCallConfig.INSTANCE.getMeetingSdkManager()
                .getRenderController(providerType), false, false, false);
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

    /**
     * With no meeting the host id is null, so this returns true only if the current user id is
     * also null.
     */
    public boolean isHost() {
        return isMe(getHostUserId());
    }

    /**
     * A null userId is never the host, even when having no meeting makes the host id null.
     */
    public boolean isHost(String userId) {
        return userId != null && TextUtils.equals(userId, getHostUserId());
    }

    public boolean isMe(String userId) {
        return TextUtils.equals(userId, getCurrentUserId());
    }

    /**
     * Needs a current meeting, because meetingCtoModel is used here without a null check.
     */
    public void changeHost(String userId) {
        meetingCtoModel.setHostUserId(userId);
    }

    /**
     * 自己把主持人转给了 userId，通知各页面
     */
    public void changeHost(String userId, String userName) {
        // The old host id is read before the change so that listeners receive both ids.
        String lastHostId = getHostUserId();
        changeHost(userId);
        hostName = userName;
        // The loop walks a snapshot of the copy-on-write list, so a listener may remove itself
        // inside the callback.
        for (MeetingListener listener : meetingListeners) {
            listener.onHostChangedByMySelf(lastHostId, userId);
        }
    }

    public String getHostName() {
        return hostName;
    }

    public boolean isAudioMeeting() {
        return meetingCtoModel != null && !meetingCtoModel.isContainVideo();
    }

    public void setTitle(String title) {
        // Also needs a current meeting; listeners get the new title only after the model holds it.
        meetingCtoModel.setTitle(title);
        for (MeetingListener listener : meetingListeners) {
            listener.onTitleChanged(title);
        }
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

    public MeetingRenderController getRenderController() {
        // Lazily wraps the SDK controller chosen by providerType. The wrapper, with its volume
        // map, lasts until start or destroy drops it.
        if (renderController == null) {
            RenderController controller = MeetingCallConfig.INSTANCE.getMeetingSdkManager().getRenderController(providerType);
            renderController = new MeetingRenderController(controller);
        }
        return renderController;
    }

    /**
     * 会议中才有，离开会议后为 null
     */
    public LocalDeviceHelper getLocalDeviceHelper() {
        return localDeviceHelper;
    }

    /**
     * 记下本机麦克风、摄像头状态，重新进入会议时按此恢复
     */
    public void saveDeviceStatus() {
        // With no device helper, as outside a meeting, the saved values keep whatever they held
        // before.
        if (localDeviceHelper != null) {
            savedMicOpen = localDeviceHelper.isMicOpen();
            savedCameraOpen = localDeviceHelper.isCameraOpen();
        }
    }

    public boolean isSavedMicOpen() {
        return savedMicOpen;
    }

    public boolean isSavedCameraOpen() {
        return savedCameraOpen;
    }

    /**
     * 主持人指定的主画面
     */
    public void updateMainScreen(String uid) {
        mainScreenUid = uid;
    }

    public String getMainScreenUid() {
        return mainScreenUid;
    }

    public void updateConMikeList(MeetingUserStatusListModel model) {
        // Copies the list, so later changes to the model's list are not seen; a null model empties
        // it.
        conMikeUsers = model == null ? new ArrayList<MeetingUserStatusModel>() : new ArrayList<>(model.getList());
    }

    /**
     * 连麦中且摄像头开着
     */
    public boolean isVideoOn(String uid) {
        // The first entry with a matching uid decides the result; a uid missing from the list
        // counts as video off.
        for (MeetingUserStatusModel user : conMikeUsers) {
            if (TextUtils.equals(user.getUid(), uid)) {
                return user.isHadVideo();
            }
        }
        return false;
    }

    /**
     * 调试信息按 uid 存放
     */
    public String getDebugKey(String uid) {
        return uid;
    }

    public void setCallback(MeetingListener callback) {
        // Removes the previous main callback before adding the new one; passing null only
        // unregisters it.
        if (this.callback != null) {
            meetingListeners.remove(this.callback);
        }
        this.callback = callback;
        if (callback != null) {
            meetingListeners.add(callback);
        }
    }

    public void addMeetingListener(MeetingListener listener) {
        // contains compares with equals, so this method never adds the same listener twice;
        // setCallback adds without this check.
        if (!meetingListeners.contains(listener)) {
            meetingListeners.add(listener);
        }
    }

    public void removeMeetingListener(MeetingListener listener) {
        meetingListeners.remove(listener);
    }

    public void addListener(MeetingListener listener) {
        addMeetingListener(listener);
    }

    public void removeListener(MeetingListener listener) {
        removeMeetingListener(listener);
    }

    public void addEventHandler(MeetingEventControl handler) {
        addListener(handler);
    }

    public void removeEventHandler(MeetingEventControl handler) {
        removeListener(handler);
    }

    /**
     * 交给音视频 SDK，SDK 的事件经它分发给各页面
     */
    public EventListener getEventListener() {
        return eventHandler;
    }

    public void onActivityResume() {
        activityVisible = true;
    }

    public void onActivityPause() {
        activityVisible = false;
    }

    /**
     * 会议页是否在前台
     */
    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * 已申请共享，等服务器通知共享开始
     */
    public void notifyShareStart() {
        sharePending = true;
    }

    public boolean isSharePending() {
        return sharePending;
    }

    /**
     * 清掉会议中的本地状态（连麦列表、主画面、共享、设备）
     */
    public void resetState() {
        conMikeUsers = new ArrayList<>();
        mainScreenUid = null;
        sharePending = false;
        // Saved mic and camera states are cleared here too, so a saveDeviceStatus taken before
        // destroy does not survive it.
        savedMicOpen = false;
        savedCameraOpen = false;
        // 共享和全员禁言记在计数器里，只属于这次会议
        MeetingCounter.getInstance().getFileBean().reset();
        MeetingCounter.getInstance().getScreenBean().reset();
        MeetingCounter.getInstance().setMuteAll(false);
    }

    /**
     * @param finish 离开后会议是否结束
     */
    public MeetingOperator getMeetingOperator(boolean finish) {
        // Each call builds a new operator bound to this helper; finish chooses destroyRoom over
        // leaveRoom.
        return new MeetingOperator(finish);
    }

    /**
     * 离开会议：退出音视频房间，通知各页面，再清掉当前会议
     */
    public class MeetingOperator {
        private final boolean finish;

        MeetingOperator(boolean finish) {
            this.finish = finish;
        }

        public void destroy() {
            String roomId = getRoomId();
            // With no current meeting the SDK is skipped, but listeners are still notified and the
            // state is still cleared.
            if (roomId != null) {
                RenderController controller = MeetingCallConfig.INSTANCE.getMeetingSdkManager().getRenderController(providerType);
                if (finish) {
                    controller.destroyRoom(roomId);
                } else {
                    controller.leaveRoom(roomId);
                }
            }
            // Listeners run before the state is cleared, so they can still read the room id and
            // the model.
            for (MeetingListener listener : meetingListeners) {
                listener.onDestroy(finish);
            }
            MeetingHelper.this.destroy();
        }
    }

    /**
     * 心跳返回的会议状态：主持人、标题、时长以服务器为准
     *
     * @param fromPush 是否来自推送
     */
    public void updateMeetingState(MeetingStateBean state, boolean fromPush) {
        // With no current meeting the state is ignored; state itself must be non-null.
        if (meetingCtoModel == null) {
            return;
        }
        if (state.getHostUserId() != null) {
            meetingCtoModel.setHostUserId(state.getHostUserId());
        }
        if (state.getTitle() != null) {
            meetingCtoModel.setTitle(state.getTitle());
        }
        // Duration is in seconds. Example: startTime is 10,000 ms, now is 70,000 ms and the server
        // reports 65 s. Then timeDelay is 70,000 − 10,000 − 65,000 = −5,000, and startTime becomes
        // 5,000, so the local count now matches the server's 65 s. A duration of 0 or less leaves
        // timing untouched.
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
        // Example: 3723 s gives 1:02:03 and 309 s gives 05:09. Under an hour the minutes are not
        // wrapped, so the short form tops out at 59:59. Locale.US keeps the digits ASCII.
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
        // If onCallEvent returns true the command is consumed, and the inherited routing never
        // sees it.
        if (!MeetingCallManager.getInstance().onCallEvent(payload.optString("roomId"), topic)) {
            super.parseCmd(topic, payload);
        }
    }

    public MeetingHelper setClosing(boolean closing) {
        // Returns this so that calls can be chained.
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
        // After this line getRoomId and getHostUserId return null, and isAudioMeeting returns
        // false.
        meetingCtoModel = null;
        pendingJoin = false;
        timeDelay = 0;
        localDeviceHelper = null;
        renderController = null;
        resetState();
        ForegroundCallChecker.INSTANCE.setCurrentRoomId(null);
        MeetingCallManager.getInstance().clearCurrentMeeting();
    }
}
