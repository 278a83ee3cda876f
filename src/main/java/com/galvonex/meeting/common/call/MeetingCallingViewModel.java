/*
 * Drives the ringing screen. setMeetingCalling registers this model with MeetingCallManager and,
 * for calls that auto-close, starts a 60-second timer. Accepting posts true to finishData.
 * Rejecting, the timer, or a call event that arrives before the user acts each post false.
 * callHandled, set by accept and reject, makes later call events be ignored. onCleared disposes
 * the timer and tells the manager the ringing page is gone. setMeetingCalling must come first,
 * because accept, reject and onStartCalling dereference meetingCalling.
 */
package com.galvonex.meeting.common.call;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.vm.AndroidLifecycleViewModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Description：响铃页面的数据：接听、拒绝、超时与会议信令都以 finishData 结束响铃
 */
public class MeetingCallingViewModel extends AndroidLifecycleViewModel implements MeetingCallManager.CallEventListener {
    /**
     * 无人接听时响铃的时长（秒）
     */
    private static final long CALLING_TIMEOUT = 60;

    /**
     * getCallingState returns this same object, so observers of either getter see the same values.
     */
    private final ThreadMutableLiveData<Boolean> finishData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<String> toastData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Boolean> readyData = new ThreadMutableLiveData<>();
    private IMeetingCalling meetingCalling;
    private boolean callHandled;
    /**
     * The pending timer subscription, or null when no timer is running.
     */
    private Disposable timeout;

    public MeetingCallingViewModel(@NonNull Application application) {
        super(application);
    }

    public static MeetingCallingViewModel get(FragmentActivity activity) {
        return AndroidLifecycleViewModel.Companion.obtainForActivity(activity, MeetingCallingViewModel.class);
    }

    public void setMeetingCalling(IMeetingCalling meetingCalling) {
        this.meetingCalling = meetingCalling;
        // Calling this again re-registers and restarts the timer, because onStartCalling cancels
        // any earlier one.
        MeetingCallManager.getInstance().onCallingStarted(this);
        onStartCalling();
    }

    public void setCallingInfo(IMeetingCalling meetingCalling) {
        setMeetingCalling(meetingCalling);
    }

    public IMeetingCalling getMeetingCalling() {
        return meetingCalling;
    }

    /**
     * true：接听；false：拒绝、超时或被对方结束
     */
    public ThreadMutableLiveData<Boolean> getFinishData() {
        return finishData;
    }

    public ThreadMutableLiveData<Boolean> getCallingState() {
        return finishData;
    }

    public ThreadMutableLiveData<String> getToastData() {
        return toastData;
    }

    /**
     * An alias that returns the same object as getToastData.
     */
    public ThreadMutableLiveData<String> getToastMessage() {
        return toastData;
    }

    /**
     * 接听后会议页面准备好了
     */
    public ThreadMutableLiveData<Boolean> getReadyData() {
        return readyData;
    }

    public void setCallHandled(boolean callHandled) {
        this.callHandled = callHandled;
    }

    public boolean isCallHandled() {
        return callHandled;
    }

    public void accept(FragmentActivity activity) {
        acceptCall(activity);
    }

    public void refuse(FragmentActivity activity) {
        rejectCall(activity);
    }

    public void acceptCall(FragmentActivity activity) {
        // Set before the join, so any call event handled afterwards returns false instead of
        // posting finishData false.
        setCallHandled(true);
        // Cancelled first, so the timer cannot post false after the true.
        cancelTimeout();
        meetingCalling.accept(activity);
        finishData.setValue(true);
    }

    public void rejectCall(FragmentActivity activity) {
        setCallHandled(true);
        cancelTimeout();
        // The boolean from reject is ignored; finishData becomes false either way.
        meetingCalling.reject(activity);
        finishData.setValue(false);
    }

    /**
     * 开始响铃：会自动结束的响铃在一分钟后结束
     */
    public void onStartCalling() {
        // Only auto-closing calls get a timer. The others ring until accepted, rejected, ended by
        // a call event, or cleared.
        if (meetingCalling.autoClose()) {
            // Clearing any earlier timer keeps repeated starts from stacking subscriptions.
            cancelTimeout();
            // observeOn moves the callback to the main thread, so onEndCalling posts finishData
            // from there after CALLING_TIMEOUT seconds.
            timeout = Observable.timer(CALLING_TIMEOUT, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onEndCalling());
        }
    }

    /**
     * 结束响铃
     */
    public void onEndCalling() {
        // This does not set callHandled, so a later call event posts false once more.
        cancelTimeout();
        finishData.setValue(false);
    }

    public void cancelTimeout() {
        if (timeout != null) {
            timeout.dispose();
            timeout = null;
        }
    }

    @Override
    public String getYzjRoomId() {
        // Returns null until a calling has been set.
        return meetingCalling == null ? null : meetingCalling.getYzjRoomId();
    }

    /**
     * 所响会议的信令：对方挂断（reject）、会议结束（destroy）或已在别处加入（join）都结束响铃
     */
    @Override
    public boolean handleCallEvent(String topic) {
        // The topic is not examined here. Before accept or reject, any event ends the ringing;
        // after them, every event is left unconsumed.
        if (callHandled) {
            return false;
        }
        onEndCalling();
        return true;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposed so the timer cannot fire into a cleared model.
        cancelTimeout();
        // 响铃页面关闭：呼叫管理回到空闲，后来的呼叫才会响铃
        MeetingCallManager.getInstance().onCallingDestroyed();
    }
}
