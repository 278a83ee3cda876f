/*
 * Kotlin view extensions that pass the clicked view to block, throttled by ClickHelper.
 */
@file:JvmName("ViewClicks")

package com.galvonex.utils

import android.view.View

/**
 * 防重复点击的点击事件，走 ClickHelper
 */
fun View.click(block: (View) -> Unit) {
    ClickHelper.setOnClickListener(this) { block(this) }
}

fun View.onClick(block: (View) -> Unit) {
    ClickHelper.onClick(this) { block(this) }
}
