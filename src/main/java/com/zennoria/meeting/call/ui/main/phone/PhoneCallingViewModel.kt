/*
 * Answers or rejects an incoming meeting call and ends the call screen when the other side
 * destroys the call. On accept, the room id and caller name go to UnifyMeetingJoiner. Its callback
 * cancels the timeout, marks the call accepted and publishes the join result through meetingData.
 * Once a "destroy" event schedules the delayed teardown, the stored timer makes accept, reject and
 * the start/end calling hooks do nothing. After acceptance, the start/end hooks no longer reach
 * the base class either.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.call.MeetingCallingViewModel
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.vm.AndroidLifecycleViewModel
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.UnifyMeetingJoiner
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class PhoneCallingViewModel(application: Application) : MeetingCallingViewModel(application) {
    companion object Factory {
        private val tag: String = PhoneCallingViewModel::class.java.simpleName
        fun obtain(activity: FragmentActivity): PhoneCallingViewModel {
            return AndroidLifecycleViewModel.obtainForActivity(activity, PhoneCallingViewModel::class.java)
        }
    }

    val meetingData: ThreadMutableLiveData<MeetingCtoModel> = ThreadMutableLiveData()
    val hangUpData = ThreadMutableLiveData<Boolean>()
    /**
     * Set only by scheduleDelayedDestroy; when non-null, a teardown is pending and user call
     * actions are ignored.
     */
    private var disposable: Disposable? = null
    /**
     * Set in the join callback; from then on the base start and end calling hooks are skipped.
     */
    private var accepted = false
    private var joinRequested = false

    override fun acceptCall(activity: FragmentActivity) {
        if (disposable == null) {
            setCallHandled(true)
            // Set before the join starts, so a "join" event that arrives while our own join runs
            // is swallowed rather than passed to the base handler.
            joinRequested = true
            UnifyMeetingJoiner { result ->
                Logger.d(tag, "accept : ")
                cancelTimeout()
                accepted = true
                meetingData.value = result
            }.join(
                activity, getMeetingCalling().yzjRoomId,
                IJoinMeeting.FromType.CALLING, getMeetingCalling().name
            )
        }
    }

    override fun rejectCall(activity: FragmentActivity) {
        if (disposable == null) {
            super.rejectCall(activity)
        }
    }

    override fun onStartCalling() {
        if (disposable == null && accepted.not()) {
            super.onStartCalling()
        }
    }

    override fun onEndCalling() {
        if (disposable == null && accepted.not()) {
            super.onEndCalling()
        }
    }

    override fun handleCallEvent(topic: String): Boolean {
        // Returning true marks the topic as handled; a "join" that arrives before acceptCall still
        // falls through to the super handler.
        if (TextUtils.equals(topic, "join") &&
            joinRequested
        ) {
            return true
        }
        if (TextUtils.equals(topic, "reject")) {
            return true
        }
        // The other side ended the call: stop the timeout, show a toast, then finish and destroy
        // 1.5 s later.
        if (TextUtils.equals(topic, "destroy")) {
            cancelTimeout()
            getToastData().value =
                ResourceUtils.getString(MeetingResources.StringRes.meeting_phone_toast_hand_off_end_by_other)
            scheduleDelayedDestroy()
            return true
        }

        return super.handleCallEvent(topic)
    }

    /**
     * Emits once after 1500 ms on the timer's default scheduler, then finishes the screen and
     * destroys the meeting helper.
     */
    private fun scheduleDelayedDestroy() {
        disposable =
            Observable.timer(1500L, TimeUnit.MILLISECONDS).subscribe {
                getFinishData().setValue(true)
                MeetingHelper.getInstance().destroy()
            }
    }
}
