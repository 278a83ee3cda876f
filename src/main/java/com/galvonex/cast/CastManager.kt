/*
 * Holds one shared casting flag and forwards start and stop to the CastSdkManager singleton.
 * NormalMirrorListener and onHomeResumed update the flag, and destroy clears it.
 */
package com.galvonex.cast

import android.app.Activity
import com.galvonex.hpplay.CastSdkManager

/**
 * 投屏状态与操作
 */
class CastManager private constructor() {

    /**
     * openProject leaves this unchanged. It turns true only through a listener callback or
     * onHomeResumed.
     */
    var isCasting = false

    /**
     * 开始把当前页面投到大屏
     */
    fun openProject(activity: Activity) {
        CastSdkManager.getInstance().startMirror(activity)
    }

    /**
     * 回到首页时以 SDK 的镜像状态为准
     */
    fun onHomeResumed() {
        isCasting = CastSdkManager.getInstance().isMirroring
    }

    fun destroy() {
        CastSdkManager.getInstance().stopMirror()
        isCasting = false
    }

    companion object {
        private val instance = CastManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
