/*
 * Reports whether the device supports casting and whether casting is in use.
 */
package com.galvonex.delegate

interface CastDelegate {

    /**
     * 当前设备是否支持投屏
     */
    fun isEnableCast(): Boolean

    /**
     * 是否正在使用投屏功能
     */
    fun isUsingCast(): Boolean

}
