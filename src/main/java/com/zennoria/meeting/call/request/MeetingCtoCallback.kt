/*
 * Routes the result of a create-or-join request by the isCreate flag fixed at construction.
 * Success calls onMeetingCreated or onMeetingReady, and by default creation falls through to
 * onMeetingReady. Failure first asks handleFailure, which picks onCreateError or onJoinError. Only
 * a failure that neither handles reaches the parent's onFail and its server message.
 */
package com.zennoria.meeting.call.request

import androidx.fragment.app.FragmentActivity
import com.galvonex.networksdk.exception.NetworkException

/**
 * 发起（isCreate）或加入会议的回调（接听时响铃页已关闭，会议照样打开）；
 * 失败时先交给 handleFailure，没有处理的才提示服务器的错误信息。
 */
open class MeetingCtoCallback(private val isCreate: Boolean, private val activity: FragmentActivity) : RequestListener() {

    override fun onSuccess(t: MeetingCtoModel) {
        super.onSuccess(t)
        if (isCreate) {
            onMeetingCreated(t)
        } else {
            onMeetingReady(t)
        }
    }

    override fun onFail(e: NetworkException) {
        // A handled failure skips super.onFail and ends with onFinish instead.
        if (handleFailure()) {
            onFinish()
        } else {
            super.onFail(e)
        }
    }

    /**
     * 会议已发起，默认与加入一样进入会议
     */
    open fun onMeetingCreated(meetingCtoModel: MeetingCtoModel) {
        onMeetingReady(meetingCtoModel)
    }

    /**
     * 可以进入会议了
     */
    open fun onMeetingReady(model: MeetingCtoModel) {
    }

    /**
     * @return 是否已处理，已处理的不再提示
     */
    open fun handleFailure(): Boolean {
        return if (isCreate) onCreateError() else onJoinError()
    }

    open fun onCreateError(): Boolean {
        return false
    }

    open fun onJoinError(): Boolean {
        return false
    }
}
