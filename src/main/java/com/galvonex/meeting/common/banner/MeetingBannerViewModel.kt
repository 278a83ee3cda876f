/*
 * Holds the latest meeting banner for a fragment and asks MeetingBannerManager to refresh it when
 * conditions allow. Banners arrive through the onMeetingBannerEvent bus subscriber and are pushed
 * into bannerLiveData. start requests a refresh directly. checkAndRefreshBanner requests one only
 * when a pending flag is set, by an activity resume or by network recovery, and the screen is also
 * visible, not hidden and online. The bus, the activity monitor callback and the connectivity
 * receiver are registered in init and released in onCleared.
 */
package com.galvonex.meeting.common.banner

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.network.NetworkUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.core.MeetingBannerManager
import com.galvonex.utils.ActivityStateMonitor
import com.galvonex.vm.AndroidLifecycleViewModel

class MeetingBannerViewModel(application: Application) : AndroidLifecycleViewModel(application) {
    val bannerLiveData: ThreadMutableLiveData<MeetingBanner>

    /**
     * Starts false, so after start nothing refreshes again until an activity resumes or the
     * network comes back.
     */
    private var needsRefresh = false
    /**
     * True until the first ON_PAUSE; afterwards it follows the pause and resume events seen in
     * onStateChanged.
     */
    private var visible = true
    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    private var isHidden = false

    private val activityCallback = object : ActivityStateMonitor.ActivityCallback {
        override fun onResumed(activity: Activity) {
            needsRefresh = true
            checkAndRefreshBanner()
        }

        override fun onPaused(activity: Activity) {
        }
    }

    /**
     * Inner so that onReceive can set needsRefresh and call checkAndRefreshBanner on the owning
     * view model.
     */
    private inner class BannerReceiver : BroadcastReceiver() {
        /**
         * Seeded at construction, so a broadcast counts as a recovery only if the network was down
         * before it.
         */
        private var receiverAvailable = NetworkUtils.isNetworkAvailable()

        fun isAvailable() = receiverAvailable

        override fun onReceive(context: Context, intent: Intent) {
            val available = NetworkUtils.isNetworkAvailable()
            Logger.d(TAG, "onReceive: $available")
            // Refreshes only on a down-to-up change: false then true triggers one refresh, while
            // true then true does nothing.
            if (available && !receiverAvailable) {
                Logger.d(TAG, "onReceive : not to available")
                needsRefresh = true
                // Set before the check because checkAndRefreshBanner reads isAvailable and would
                // otherwise still see false.
                receiverAvailable = true
                checkAndRefreshBanner()
            }
            receiverAvailable = available
        }
    }

    /**
     * Property initializers run in declaration order, so this receiver already exists when the
     * init block below registers it.
     */
    private val connectivityReceiver = BannerReceiver()

    init {
        bannerLiveData = ThreadMutableLiveData()
        EventBus.register(this)
        ActivityStateMonitor.getInstance().addCallback(activityCallback)
        // A failed registration is only printed; onCleared likewise catches the error if the
        // receiver was never registered.
        try {
            application.registerReceiver(
                connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
        ActivityStateMonitor.getInstance().removeCallback(activityCallback)
        try {
            getApplication<Application>().unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @com.squareup.otto.Subscribe
    fun onMeetingBannerEvent(iMeetingBanner: MeetingBanner) {
        Logger.d(TAG, "onMeetingBannerEvent : ${iMeetingBanner.content}")
        bannerLiveData.value = iMeetingBanner
    }

    fun start() {
        Logger.d(TAG, "start : ")
        // Refreshes unconditionally, ignoring the pending flag, visibility and network state.
        MeetingBannerManager.getInstance().refresh()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_PAUSE) {
            visible = false
        } else if (event == Lifecycle.Event.ON_RESUME) {
            visible = true
            checkAndRefreshBanner()
        }
    }

    fun onHiddenChanged(isHidden: Boolean) {
        Logger.d(TAG, "onHiddenChanged : $isHidden")
        this.isHidden = isHidden
        checkAndRefreshBanner()
    }


    private fun checkAndRefreshBanner() {
        // The flag is cleared only when every condition holds. If one fails, it stays set, and a
        // later resume, unhide or network recovery retries the refresh.
        if (needsRefresh && visible && !isHidden && connectivityReceiver.isAvailable()) {
            needsRefresh = false
            Logger.d(TAG, "checkAndRefreshBanner : ")
            MeetingBannerManager.getInstance().refresh()
        }
    }

    companion object Factory {
        private const val TAG = "MeetingBannerViewModel"

        fun obtain(fragment: Fragment): MeetingBannerViewModel {
            return AndroidLifecycleViewModel.obtainForFragment(
                fragment,
                MeetingBannerViewModel::class.java
            )
        }
    }
}
