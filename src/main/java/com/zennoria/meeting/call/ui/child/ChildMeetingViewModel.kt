/*
 * Base view model for child meeting screens. On construction it registers a meeting listener with
 * the MeetingHelper singleton and keeps that helper's current meeting model. onCleared unregisters
 * the listener and every handler added through addEventHandler. Meeting destruction, a host change
 * made by this user, a finish by transfer and a local call starting all set finishLiveData, which
 * the hosting activity observes to close itself. setTitleRes pushes a resolved string to
 * titleLiveData.
 */
package com.zennoria.meeting.call.ui.child

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.melvenix.android.util.ResourceUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.control.MeetingEventControl
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.helper.MeetingListener
import com.zennoria.meeting.call.request.MeetingCtoModel

abstract class ChildMeetingViewModel(application: Application) :
    AndroidViewModel(application) {
    // 持有会议参数信息
    val meetingCtoModel: MeetingCtoModel = MeetingHelper.getInstance().meetingCtoModel

    val finishLiveData = ThreadMutableLiveData<Boolean>()

    val titleLiveData = ThreadMutableLiveData<String>()
    /**
     * Must stay declared above init: properties and init blocks run in order, so moving it below
     * would hand init a listener that is not yet assigned.
     */
    private val meetingListener = MeetingEventListener()

    init {
        MeetingHelper.getInstance().addMeetingListener(meetingListener)
    }

    /**
     * Tracks handlers so onCleared can unregister them with the helper.
     */
    private val eventHandlers = mutableSetOf<MeetingEventControl>()

    companion object {
        // Scopes the model to the activity, so the same class asked for on the same activity
        // returns the same instance.
        fun <T : ChildMeetingViewModel> createViewModel(
                activity: FragmentActivity,
                modelClass: Class<T>
        ): T {
            return ViewModelProviders.of(activity).get(modelClass)
        }
    }

    override fun onCleared() {
        super.onCleared()
        MeetingHelper.getInstance().removeMeetingListener(meetingListener)
        for (handler in eventHandlers) {
            handler.let {
                MeetingHelper.getInstance().removeEventHandler(it)
            }
        }
        eventHandlers.clear()
    }

    protected fun addEventHandler(simpleEventHandler: MeetingEventControl) {
        eventHandlers.add(simpleEventHandler)
        MeetingHelper.getInstance()
                .addEventHandler(simpleEventHandler)
    }

    inner class MeetingEventListener : MeetingListener.MeetingListenerAdapter() {
        override fun onDestroy(finish: Boolean) {
            super.onDestroy(finish)
            finishLiveData.value = true
        }

        override fun onHostChangedByMySelf(lastHostId: String?, hostId: String?) {
            super.onHostChangedByMySelf(lastHostId, hostId)
            finishLiveData.value = true
        }

        override fun onFinishByTransfer() {
            super.onFinishByTransfer()
            finishLiveData.value = true
        }

        override fun onLocalCallingChanged(onCall: Boolean) {
            super.onLocalCallingChanged(onCall)
            // Only the start of a local call closes the screen; a call ending is ignored.
            if (onCall) {
                finishLiveData.value = true
            }
        }
    }

    protected val roomId: String get() = meetingCtoModel.roomId
    fun setTitleRes(stringRes: Int) {
        titleLiveData.value = ResourceUtils.getString(stringRes)
    }

    fun getTitle(): String? {
        return meetingCtoModel.title
    }

}
