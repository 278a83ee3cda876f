/*
 * Keeps CastManager's shared flag in step with the SDK: true when mirroring starts, false when it
 * stops.
 */
package com.galvonex.cast

import android.app.Application
import com.galvonex.hpplay.CastSdkManager

/**
 * 镜像开始和结束时同步 CastManager 的投屏状态
 */
class NormalMirrorListener(private val application: Application) : CastSdkManager.MirrorListener {

    override fun onMirrorStart() {
        CastManager.getInstance().isCasting = true
    }

    override fun onMirrorStop() {
        CastManager.getInstance().isCasting = false
    }
}
