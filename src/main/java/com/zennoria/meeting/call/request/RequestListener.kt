package com.zennoria.meeting.call.request

import com.galvonex.meeting.common.request.ToastResponseListener

/**
 * 发起、加入会议请求的回调：成功时得到 MeetingCtoModel
 */
open class RequestListener(suppressToast: Boolean = false) : ToastResponseListener<MeetingCtoModel>(suppressToast)
