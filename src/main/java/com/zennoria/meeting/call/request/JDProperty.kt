/*
 * Describes the device, app version and audio encoding sent with a request.
 */
package com.zennoria.meeting.call.request

import android.os.Build

import com.melvenix.android.util.ResourceUtils
import com.galvonex.request.IProguardKeeper

data class JDProperty(
    val platform: String = "Android&${Build.MODEL}&${Build.VERSION.RELEASE}",
    val version: String = ResourceUtils.AppInfo.getVersionName(),
    val encode: JDPropertyEncode = JDPropertyEncode(),
) : IProguardKeeper {
    /**
     * Defaults give one-channel wav audio at 16000 Hz.
     */
    data class JDPropertyEncode(
        val channel: Int = 1,
        val format: String = "wav",
        val sample_rate: Int = 16000,
        val punc_end_process: Int = -1,
    ) : IProguardKeeper
}
