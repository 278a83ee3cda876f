/*
 * When the application is ready, it turns off the SDK debug flag and builds the server URL. It
 * then initializes the cast SDK with logging disabled and that URL. Last, it installs a mirror
 * listener bound to the application.
 */
package com.galvonex.cast.delegate

import android.app.Application
import com.galvonex.cast.NormalMirrorListener
import com.galvonex.delegate.ApplicationCreatedHandler
import com.galvonex.hpplay.CastSdkManager
import com.galvonex.hpplay.CastSdkOptions
import com.galvonex.hpplay.HpplayConfig

class CastSdkInitDelegate : ApplicationCreatedHandler() {

    override fun onApplicationReady(application: Application) {
        HpplayConfig.DEBUG = false

        // 服务器地址缺少协议头时补上 http://
        val url = ("http://203.0.113.10:8000")
            .let {
                if (it.startsWith("http")) it
                else "http://${it}"
            }
        CastSdkManager.getInstance().init(
            CastSdkOptions(application, "", "")
                .setLogEnabled(false)
                .setServerUrl(url)
        )
        CastSdkManager.getInstance().setMirrorListener(NormalMirrorListener(application))
    }
}
