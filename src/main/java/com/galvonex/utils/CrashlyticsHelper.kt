/*
 * Sets up Firebase Crashlytics once the guards at the top have not returned early. It enables
 * crash collection and tags reports with the device id, the app channel and the signed-in user's
 * id.
 */
package com.galvonex.utils

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvenix.client.channel.AppChannel
import com.dornemex.eas.eclite.model.Me
import com.galvonex.AppBuild

/**
 * 错误跟踪日志
 */
object CrashlyticsHelper {

    /**
     * 初始化Crashlytics ,绑定设备号,渠道号,用户
     */
    fun initCrashlytics(context: Context) {
        // Mixed builds do not configure Crashlytics.
        if (AppBuild.isMixed()) {
            return
        }
        @Suppress("ConstantConditionIf")
        if (!TextUtils.isEmpty("nply")) {
            return
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Device id and user id are attached only when present, while the channel is set whenever
        // this point is reached.
        if (DeviceInfoProvider.getInstance().getDeviceId() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("deviceId", DeviceInfoProvider.getInstance().getDeviceId())
        }
        FirebaseCrashlytics.getInstance().setCustomKey("channel", AppChannel.getChannel())

        if (!TextUtils.isEmpty(Me.get().id)) {
            FirebaseCrashlytics.getInstance().setUserId(Me.get().id)
        }
    }
}
