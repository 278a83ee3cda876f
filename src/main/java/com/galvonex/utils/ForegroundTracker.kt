package com.galvonex.utils

import android.app.Activity

/**
 * 前后台状态: the app is in the foreground while one of its activities is resumed.
 */
class ForegroundTracker private constructor() {

    companion object {
        private val sInstance by lazy { ForegroundTracker() }

        @JvmStatic
        fun getInstance(): ForegroundTracker = sInstance
    }

    private var resumedCount = 0

    fun onActivityResumed(activity: Activity) {
        resumedCount++
    }

    fun onActivityPaused(activity: Activity) {
        if (resumedCount > 0) {
            resumedCount--
        }
    }

    fun isForeground(): Boolean = resumedCount > 0
}
