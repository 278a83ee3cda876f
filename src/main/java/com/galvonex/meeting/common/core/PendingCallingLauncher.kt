/*
 * Holds back a meeting calling intent while the app has no current activity or shows its launch
 * page, then starts it once another activity resumes. Only one pending call is kept, since
 * addReadyMeetingCalling replaces any earlier one. onMeetingFinished or clearPending drops it. The
 * object registers its lifecycle callbacks when first accessed, so resumes before that go unseen.
 */
package com.galvonex.meeting.common.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.melvenix.android.ui.launch.LaunchPage
import com.galvonex.context.AppContextProvider
import com.galvonex.log.Logger

/**
 * Description：存起来要弹出的会议响铃，等到非启动页打开了再弹出来
 */
object PendingCallingLauncher : Application.ActivityLifecycleCallbacks {
    private val tag = PendingCallingLauncher::class.java.simpleName
    private var pendingMeetingId: String? = null
    private var pendingIntent: Intent? = null

    init {
        AppContextProvider.getApplication().registerActivityLifecycleCallbacks(this)
    }


    /**
     * Returns true when the intent was stored, so the caller should not launch it now. On false
     * nothing is stored, because any earlier pending call was already cleared.
     */
    fun addReadyMeetingCalling(meetingId: String, iMeetingCalling: Intent): Boolean {
        clearPending()
        val use = isCurrentActivityBlocking()
        if (use) {
            Logger.d(tag, "addReadyMeetingCalling : $meetingId 在启动页有会议通知，这时候存起来，不处理")
            pendingMeetingId = meetingId
            pendingIntent = iMeetingCalling
        }
        return use
    }

    fun onMeetingFinished(meetingId: String) {
        // Drops only the matching meeting; a finish for another id leaves the pending call in
        // place.
        if (TextUtils.equals(pendingMeetingId, meetingId)) {
            clearPending()
        }
    }

    fun clearPending() {
        pendingMeetingId = null
        pendingIntent = null
    }

    private fun isCurrentActivityBlocking() =
        isBlockingActivity(AppContextProvider.getCurrentActivity())


    private fun isBlockingActivity(current: Activity?): Boolean {
        return current == null ||
                current is LaunchPage
    }

    override fun onActivityResumed(activity: Activity?) {
        pendingIntent
            ?.takeIf {
                !isBlockingActivity(activity) && MeetingCallManager.getInstance().isIdle
            }?.let {
                Logger.d(tag, "onActivityResumed : 非启动页打开了，前面有响铃页面未弹出，这时候可以弹出来了")
                // 非启动页打开了，前面有响铃页面未弹出
                activity?.startActivity(it)
                clearPending()
            }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

}
