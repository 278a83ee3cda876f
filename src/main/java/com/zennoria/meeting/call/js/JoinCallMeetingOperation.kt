/*
 * Joins an existing call meeting from a light app request. The params' id and type (default 1) go
 * to a CallJoinMeeting, which joins from the operation's activity with source OTHER. The response
 * fails with a resource message when id is empty and succeeds with no data otherwise.
 */
package com.zennoria.meeting.call.js

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation
import com.melvenix.android.util.ResourceUtils
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.unify.CallJoinMeeting

/**
 * 加入通话操作类
 */
class JoinCallMeetingOperation(activity: Activity?, vararg callbacks: Any)
    : AbstractOperation(activity, *callbacks) {

    override fun handle(operationContext: OperationContext?, operationResponse: OperationResponse?) {
        if (operationContext != null) {
            val param = operationContext.getParams()
            if (param != null) {
                // The request is marked handled before validation, so an empty id is reported
                // through fail. A null context or null params leaves the response untouched.
                operationResponse?.setHandled(true)
                val id = param.optString("id")
                val type = param.optInt("type", 1)
                // 目前只检查会议号是否有值
                if (id.isNullOrEmpty()) {
                    operationResponse?.fail(ResourceUtils.getString(MeetingResources.StringRes.meeting_js_id_empty))
                } else {
                    val joinMeeting = CallJoinMeeting(type)
                    joinMeeting.join(mActivity as FragmentActivity, id, IJoinMeeting.FromType.OTHER)
                    operationResponse?.success(null)
                }
            }
        }
    }

    companion object
}
