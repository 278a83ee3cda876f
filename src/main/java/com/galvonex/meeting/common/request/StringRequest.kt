package com.galvonex.meeting.common.request

/**
 * 请求结果为String的请求
 *
 */
open class StringRequest(suppressToast: Boolean = false):ToastResponseListener<String>(suppressToast)
