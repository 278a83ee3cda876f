/*
 * Supplies feature values: "thirdPortal" and "portalCollapse" both yield 1, and every other key
 * yields null.
 */
package com.galvonex.portal.delegate

import android.text.TextUtils
import com.galvonex.delegate.FeatureValueProvider

class PortalFeatureDelegate : FeatureValueProvider {

    /**
     * Keys match exactly and case-sensitively.
     */
    override fun getFeatureValue(key: String): Any? {
        return when {
            TextUtils.equals(key, "thirdPortal") -> {
                1
            }

            TextUtils.equals(key, "portalCollapse") -> {
                1
            }

            else -> {
                null
            }
        }
    }

}
