/*
 * Holds fixed app credentials plus two chainable settings. Each setter returns the same options,
 * so calls can be chained before init.
 */
package com.galvonex.hpplay

import android.app.Application

/**
 * 投屏 SDK 的初始化参数
 */
class CastSdkOptions(val application: Application, val appId: String, val appSecret: String) {

    var logEnabled = false
        private set
    var serverUrl = ""
        private set

    fun setLogEnabled(enabled: Boolean) = apply { logEnabled = enabled }

    fun setServerUrl(url: String) = apply { serverUrl = url }
}
