package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * @desc 普通 scheme 处理
 */
interface INormalSchemeDelegate {
    /**
     * Returns true when the uri was handled.
     */
    fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean
}
