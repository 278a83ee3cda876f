/*
 * Cancels a mini-app network task by id: execute answers synchronously, fails when params are null
 * or the id is empty, and passes the id to NetworkClient.cancel only when type is "abort"; any
 * other type does nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.text.TextUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.galvonex.networksdk.network.NetworkClient

/**
 * 描述：小程序终止请求任务
 *
 */
class RequestTaskAbortApi(activity: Activity, vararg objects: Any) : MiniAppOperation(activity, *objects) {

    override fun execute(request: OperationContext, response: OperationResponse) {
        // Synchronous, so the early fail calls end the operation at once.
        response.setAsync(false)
        super.execute(request, response)
        val requestParam = request.getParams()
        if (requestParam == null) {
            response.fail("request task action fail,request param is null!")
            return
        }
        val taskId = requestParam.getString("id")
        if (TextUtils.isEmpty(taskId)) {
            response.fail("request task action fail,request id is empty!")
            return
        }
        val type = requestParam.optString("type")
        if ("abort" == type) {
            NetworkClient.getInstance().cancel(taskId)
        }
    }

    companion object {
    }
}
