/*
 * Plays a vibration pattern once from a timings array, choosing the platform API by SDK level.
 */
package com.d

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

fun Context.vibrate(timings: LongArray) {
    applicationContext.getSystemService(Context.VIBRATOR_SERVICE)
        ?.let { it as Vibrator? }
        ?.let {
            // VibrationEffect exists from API 26. The repeat index -1 on both paths plays the
            // pattern once instead of looping.
            if (Build.VERSION.SDK_INT >= 26) {
                it.vibrate(VibrationEffect.createWaveform(timings, -1))
            } else {
                it.vibrate(timings, -1)
            }
        }
}
