/*
 * Kotlin extensions that hide or show the soft keyboard for any View; JvmName lets Java call them
 * as Keyboards.hideKeyboard(view) and Keyboards.showKeyboard(view).
 */
@file:JvmName("Keyboards")

package com.galvonex.common.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 收起该输入框的软键盘
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 让该输入框获得焦点并弹出软键盘
 */
fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
