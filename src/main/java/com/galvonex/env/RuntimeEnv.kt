package com.galvonex.env

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 运行环境: the server host and the activity in front, for the modules that do not see the app's
 * own classes. The activity is held weakly.
 */
object RuntimeEnv {

    @JvmStatic
    var host: String? = null

    private var currentActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity?.let { WeakReference(it) }
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity?.get()
}
