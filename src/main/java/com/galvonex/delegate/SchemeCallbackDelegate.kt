/*
 * Handles a scheme URI (which may be null) in an activity, returns a Boolean, and reports through
 * a listener whose bean's jumped flag defaults to true.
 */
package com.galvonex.delegate

import android.net.Uri

import androidx.fragment.app.FragmentActivity

interface SchemeCallbackDelegate {

    fun parseCallbackNormalScheme(fragmentActivity: FragmentActivity, uri: Uri?, listener: SchemeCallbackListener): Boolean

    data class SchemeCallbackBean(val jumped: Boolean = true)

    interface SchemeCallbackListener {
        fun onSchemeCallback(bean: SchemeCallbackBean)
    }
}
