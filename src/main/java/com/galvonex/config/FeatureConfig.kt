/*
 * Holds the set of disabled feature names, read once from the feature configs and looked up by
 * exact name.
 */
package com.galvonex.config

import java.util.LinkedHashSet

/**
 * 管理功能开关配置
 */
object FeatureConfig {

    /**
     * The set is built lazily on first access and then cached, so later config changes are not
     * seen. "a,b" gives {"a","b"}, entries are not trimmed, and a null or blank value gives an
     * empty set.
     */
    val disabledFeatures by lazy {
        val disabledFeatures = FeatureConfigsManager.getInstance().getString("disableFeatures", "")

        if (disabledFeatures.isNullOrBlank().not()) {
            disabledFeatures.split(",").toSet()
        } else {
            LinkedHashSet<String>()
        }
    }

    fun contains(feature: String): Boolean {
        return disabledFeatures.contains(feature)
    }
}
