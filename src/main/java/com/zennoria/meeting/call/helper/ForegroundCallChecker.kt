/*
 * Asks the server about an incoming voice-call room when the app returns to the foreground,
 * waiting for one second of quiet before asking. The singleton registers itself with
 * ForeBackgroundMonitor on first use. onForeground filters out the first foreground, logged-out
 * sessions and cases the meeting handles. checkAndRequest then feeds true or false into one
 * long-lived debounced Observable whose emitter is kept in a field. Only a true that lasts 1000 ms
 * without a newer value triggers the status request. RoomStatusCallback then pushes a notification
 * for an audio-communication room unless it is the room set through setCurrentRoomId.
 */
package com.zennoria.meeting.call.helper

import android.app.Activity
import android.text.TextUtils
import com.melvenix.android.config.UserSession
import com.galvonex.log.Logger
import com.galvonex.meeting.common.core.MeetingCallManager
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.utils.ForeBackgroundMonitor
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRequestApi
import com.zennoria.meeting.call.request.RoomStatusModel
import com.zennoria.meeting.call.unify.CallMeetingPushImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit

/**
 * 查询会议呼叫的通知 <br></br>
 * 在应用回到前台后进行询问<br></br>
 * 延迟1s后判断是否需要进行询问
 */
object ForegroundCallChecker : ForeBackgroundMonitor.Listener {

    private val tag = ForegroundCallChecker::class.java.simpleName
    /**
     * pending is true from Observable creation until bindEmitter runs, so foreground calls in that
     * window do not create a second stream.
     */
    private var pending = false
    private var firstForeground = true
    private var emitter: ObservableEmitter<Boolean>? = null
    private var currentRoomId: String? = null

    init {
        ForeBackgroundMonitor.getInstance().addListener(this)
        firstForeground = true
    }

    /**
     * 当前会议房间号
     * @param currentRoomId
     */
    fun setCurrentRoomId(currentRoomId: String?) {
        ForegroundCallChecker.currentRoomId = currentRoomId
    }

    val roomId: String?
        get() = currentRoomId

    /**
     * 前后台切换后的处理
     *
     * @param isForeground 是否前台
     */
    fun checkAndRequest(isForeground: Boolean) {
        Logger.d(tag, "checkAndRequest : $isForeground")
        if (isForeground) {
            if (pending) {
                return
            }
            // When calls may not be checked, a false replaces any queued true, so the debounced
            // request is dropped.
            if (!MeetingCallManager.getInstance().canCheckCall()) {
                emitter?.onNext(false)
                return
            }
            if (emitter == null) {
                Logger.d(tag, "onForeground : Observable create")
                pending = true
                // create runs bindEmitter on subscription, scheduled on the main thread; it stores
                // the emitter and emits the first true.
                Observable.create<Boolean> { m -> bindEmitter(m) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .debounce(1000L, TimeUnit.MILLISECONDS)
                        .subscribe { b -> onDebounced(b) }
            } else {
                emitter?.onNext(true)
            }
        } else {
            // Going to background within the 1 s window makes false the latest value. For example,
            // foreground followed by background 500 ms later yields no request.
            emitter?.onNext(false)
        }
    }

    private fun onDebounced(aBoolean: Boolean?) {
        if (aBoolean == true) {
            askRoomStatus()
        }
    }

    private fun bindEmitter(m: ObservableEmitter<Boolean>) {
        // Note: emitter is bound during Observable creation.
        emitter = m
        m.onNext(true)
        pending = false
    }

    private fun askRoomStatus() {
        Logger.d(tag, "realAskCallRoomStatus : ")
        MeetingRequestApi.getCallRoomStatus(RoomStatusCallback())
    }

    // /////////////////////////////////////////////////////////////////////////
    // / ForeBackgroundMonitor.Listener
    // /////////////////////////////////////////////////////////////////////////

    override fun onForeground(activity: Activity) {
        Logger.d(tag, "onApplicationForeBackground : ")
        // The first foreground after registration is only recorded, never checked.
        if (firstForeground) {
            Logger.d(tag, "onApplicationForeBackground: isFirstTime")
            firstForeground = false
            return
        }
        if (!UserSession.hasValidToken()) {
            Logger.d(tag, "onApplicationForeBackground: no login")
            return
        }
        if (MeetingCallManager.getInstance().isHandledByMeeting()) {
            Logger.d(tag, "onApplicationForeBackground: meeting handler")
            return
        }
        Logger.d(tag, "onApplicationForeBackground: app")
        checkAndRequest(true)
    }

    override fun onBackground(activity: Activity) {
        checkAndRequest(false)
    }

    // /////////////////////////////////////////////////////////////////////////
    // / callback
    // /////////////////////////////////////////////////////////////////////////
    private class RoomStatusCallback : ToastResponseListener<RoomStatusModel>(true) {

        override fun onSuccess(result: RoomStatusModel) {
            super.onSuccess(result)
            if (!MeetingCtoModel.isAudioCommunication(result.meetingType)) {
                return
            }
            // 当与当前会议房间号一致时，不生成通知
            if (!TextUtils.equals(result.id, roomId)) {
                CallMeetingPushImpl().checkAndPushRoomInfo(result.id, result.creatorUserId, MeetingResources.StringRes.meeting_title_phone, result)
            }
        }
    }
}
