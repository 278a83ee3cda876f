/*
 * Holds one debug log entry for the portal log panel.
 */
package com.galvonex.web.debug

import android.graphics.Color

class PortalLogBean(
    val key: String,
    val msg: String,
    private val color: Int = Color.GRAY,
    private val timestamp: Long = System.currentTimeMillis(),
) {

    /**
     * Equality and the hash use only key and msg, so two entries with the same text are equal even
     * when their color or timestamp differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PortalLogBean) {
            msg == other.msg && key == other.key
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        return "WebPortalLogBean(key=$key, msg=$msg, color=$color, timestamp=$timestamp)"
    }
}
