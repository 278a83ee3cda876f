/*
 * Supplies one drawable resource id through getIconRes, so callers get an icon without knowing
 * which resource backs it.
 */
package com.galvonex.service

interface IconProvider {
    fun getIconRes(): Int
}
