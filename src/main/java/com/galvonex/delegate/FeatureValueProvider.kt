/*
 * Looks up a feature value by key; the result is untyped and may be null.
 */
package com.galvonex.delegate

interface FeatureValueProvider {
    fun getFeatureValue(key: String): Any?
}
