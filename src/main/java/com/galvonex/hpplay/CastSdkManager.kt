/*
 * Process-wide singleton tracking screen-mirroring state. init must run before startMirror, which
 * otherwise returns false. Start and stop flip isMirroring and notify the one registered listener,
 * if any.
 */
package com.galvonex.hpplay

import android.app.Activity

/**
 * 投屏 SDK 的入口: 初始化后可开始或停止镜像, 状态变化通知镜像监听
 */
class CastSdkManager private constructor() {

    interface MirrorListener {
        fun onMirrorStart()
        fun onMirrorStop()
    }

    var options: CastSdkOptions? = null
        private set
    var isMirroring = false
        private set
    private var mirrorListener: MirrorListener? = null

    fun init(options: CastSdkOptions) {
        this.options = options
    }

    /**
     * Passing null removes the listener; a later one replaces an earlier one.
     */
    fun setMirrorListener(listener: MirrorListener?) {
        mirrorListener = listener
    }

    /**
     * 未初始化时不开始镜像
     */
    fun startMirror(activity: Activity): Boolean {
        if (options == null) {
            return false
        }
        isMirroring = true
        mirrorListener?.onMirrorStart()
        return true
    }

    fun stopMirror() {
        // A second stopMirror, or one without a start, sends no onMirrorStop.
        if (isMirroring) {
            isMirroring = false
            mirrorListener?.onMirrorStop()
        }
    }

    companion object {
        private val instance = CastSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
