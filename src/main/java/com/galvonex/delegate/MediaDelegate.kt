/*
 * Reports whether a media feature is currently in use.
 */
package com.galvonex.delegate

interface MediaDelegate {

    /**
     * 是否正在使用媒体功能
     */
    fun isUsingMedia(): Boolean

}
