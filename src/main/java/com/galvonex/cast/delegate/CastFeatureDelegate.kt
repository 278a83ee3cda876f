/*
 * Reports cast as enabled unless the feature config lists "cast" among disabled features, and
 * reports cast in use from the cast manager's casting flag.
 */
package com.galvonex.cast.delegate

import com.galvonex.cast.CastManager
import com.galvonex.config.FeatureConfig
import com.galvonex.delegate.CastDelegate

class CastFeatureDelegate : CastDelegate {
    override fun isEnableCast(): Boolean {
        return FeatureConfig.contains("cast").not()
    }

    override fun isUsingCast() = CastManager.getInstance().isCasting
}
