/*
 * Holds meeting call state in one process-wide instance: the meeting in progress, whether a
 * ringing page is up and its listener, the last push time per room, and delayed tasks keyed by
 * notification id. Idle means there is neither a meeting nor a ringing page, and every ringing
 * check reads that one state. postDelayed and removeTask keep the tasks map in step with the
 * main-thread Handler, and destroy() resets all of it at once.
 */
package com.galvonex.meeting.common.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvonex.log.Logger;
import com.galvonex.meeting.common.room.MeetingRoom;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：会议呼叫管理：当前进行中的会议、响铃页面、通知的延时任务
 */
public class MeetingCallManager {
    private static final String TAG = "MeetingCallManager";
    private static final MeetingCallManager INSTANCE = new MeetingCallManager();

    /**
     * Bound to the main looper, so every delayed task runs on the main thread whichever thread
     * scheduled it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 通知id对应的延时任务（超时提示、通知消失）
     */
    private final SparseArray<Runnable> tasks = new SparseArray<>();
    /**
     * 每个会议最后一次推送的时间，早于它的推送是过期的
     */
    private final Map<String, Long> pushTimes = new HashMap<>();
    private MeetingRoom currentMeeting;
    private boolean calling;
    private CallEventListener callEventListener;

    /**
     * 响铃页面接收所响会议的信令（对方挂断、会议结束）
     */
    public interface CallEventListener {
        String getYzjRoomId();

        boolean handleCallEvent(String topic);
    }

    public static MeetingCallManager getInstance() {
        return INSTANCE;
    }

    /**
     * 没有进行中的会议，也没有响铃页面
     */
    public boolean isIdle() {
        return currentMeeting == null && !calling;
    }

    /**
     * 空闲时才能响铃
     */
    public boolean isCallEnabled() {
        return isIdle();
    }

    public boolean canCheckCall() {
        return isIdle();
    }

    /**
     * 会议中的呼叫由会议自己处理
     */
    public boolean isHandledByMeeting() {
        return currentMeeting != null;
    }

    public void setCurrentMeeting(MeetingRoom meetingRoom) {
        currentMeeting = meetingRoom;
    }

    public MeetingRoom getCurrentMeeting() {
        return currentMeeting;
    }

    public void clearCurrentMeeting() {
        currentMeeting = null;
    }

    /**
     * 先结束进行中的会议再回调；没有会议时直接回调
     */
    public void finishCurrentMeeting(Activity activity, MeetingRoom.FinishCallback finishCallback) {
        MeetingRoom meetingRoom = currentMeeting;
        if (meetingRoom != null) {
            meetingRoom.endRoom(finishCallback);
        }
        finishCallback.onFinish();
    }

    /**
     * 时间为0的推送（推送栏消息）总是有效；其他推送早于同一会议上次的推送时无效
     */
    public boolean isValidPush(String yzjRoomId, long time) {
        if (time <= 0) {
            return true;
        }
        // Example: after a push at 2000 for a room, a push at 1500 is rejected and 2000 stays
        // stored; a second push at 2000 passes, because only a strictly earlier time fails, and
        // 2500 then replaces the stored time.
        Long last = pushTimes.get(yzjRoomId);
        if (last != null && last > time) {
            Logger.d(TAG, "isValidPush: expired " + yzjRoomId + "|" + time);
            return false;
        }
        // Only accepted pushes update the stored time, so a stale push never moves it back.
        pushTimes.put(yzjRoomId, time);
        return true;
    }

    public void handleSilentPush(String yzjRoomId, String from) {
        record(yzjRoomId, from);
    }

    public void record(String yzjRoomId, String from) {
        Logger.d(TAG, "record: " + yzjRoomId + from);
    }

    public void onCallingStarted(CallEventListener listener) {
        // Keeps isIdle false until onCallingDestroyed, which blocks a second ringing page while
        // this one is alive.
        calling = true;
        callEventListener = listener;
    }

    public void onCallingDestroyed() {
        calling = false;
        callEventListener = null;
    }

    /**
     * 会议信令：交给正在响铃这个会议的页面
     */
    public boolean onCallEvent(String yzjRoomId, String topic) {
        CallEventListener listener = callEventListener;
        // Consumed only when a ringing page is registered, its room id matches (TextUtils.equals,
        // so two nulls also match) and it accepts the topic; otherwise the result is false.
        return listener != null && TextUtils.equals(listener.getYzjRoomId(), yzjRoomId)
                && listener.handleCallEvent(topic);
    }

    public void postDelayed(int notificationId, Runnable task, long delayMillis) {
        // Cancels any earlier task for the same id first, so one id has at most one pending task.
        removeTask(notificationId);
        tasks.put(notificationId, task);
        handler.postDelayed(task, delayMillis);
    }

    public void removeTask(int notificationId) {
        Runnable task = tasks.get(notificationId);
        // Ids with no stored task are ignored.
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(notificationId);
        }
    }

    public void onTimeout(int notificationId) {
        // Drops only the map entry and leaves the Handler untouched, unlike removeTask.
        tasks.remove(notificationId);
    }

    public void onNotificationDismissed(int notificationId) {
        tasks.remove(notificationId);
    }

    /**
     * 退出账号：清掉所有任务与状态
     */
    public void destroy() {
        // A null token removes every callback and message this Handler holds, not only the ones
        // kept in tasks.
        handler.removeCallbacksAndMessages(null);
        tasks.clear();
        pushTimes.clear();
        currentMeeting = null;
        calling = false;
        callEventListener = null;
    }
}
