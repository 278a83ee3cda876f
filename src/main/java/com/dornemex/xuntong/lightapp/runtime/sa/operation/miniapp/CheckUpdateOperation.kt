/*
 * Lets a mini app ask its update task to relaunch. When the params type is relaunch it calls
 * updateTask.relaunch(), it fails the response when params are missing, and it ignores any other
 * type.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse

class CheckUpdateOperation(activity: Activity?, vararg callbacks: Any?) :
        MiniAppOperation(activity, *callbacks) {

    override fun execute(req: OperationContext, resp: OperationResponse) {
        resp.setAsync(false)
        super.execute(req, resp)
        val json = req.params
        if (json == null) {
            resp.fail("check update task action fail,request param is null!")
            return
        }
        var type = json.optString("type")
        if ("relaunch" == type) {
            updateTask.relaunch()
        }
    }

}
