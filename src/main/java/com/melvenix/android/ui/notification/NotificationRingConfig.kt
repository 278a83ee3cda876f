/*
 * Gives ringing notifications the system default ringtone URI and a fixed vibration pattern.
 */
package com.melvenix.android.ui.notification

import android.media.RingtoneManager
import android.net.Uri

/**
 * 响铃通知的铃声与振动
 */
object NotificationRingConfig {

    fun getRingSoundUri(): Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    /**
     * Read as a delay of 0 ms, then vibrate for 1000 ms, then pause for 1000 ms.
     */
    fun getVibratePattern(): LongArray = longArrayOf(0, 1000, 1000)
}
