/*
 * Registers the listener through ClickHelper.setOnShakeClick and hands it the View itself.
 */
package com.d

import android.view.View
import com.galvonex.utils.ClickHelper

fun View.setOnShakeClickListener(listener: (View) -> Unit) {
    ClickHelper.setOnShakeClick(this) { listener(this) }
}
