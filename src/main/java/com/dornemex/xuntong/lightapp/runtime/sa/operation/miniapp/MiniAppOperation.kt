package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation
import org.json.JSONObject

/**
 * 小程序操作的基类：小程序宿主以 UpdateTask 登记，其任务 id 即小程序的 appId
 */
open class MiniAppOperation(activity: Activity?, vararg callbacks: Any?) :
        AbstractOperation(activity, *callbacks) {

    val updateTask: UpdateTask
        get() = getHandler(UpdateTask::class.java)
                ?: throw com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException("no mini app host")

    val appId: String?
        get() = getHandler(UpdateTask::class.java)?.getTaskId()

    /**
     * 把结果回给本次调用的 JS
     */
    val callback = Reply()

    fun runOnUi(block: () -> Unit) {
        runOnUiThread { block() }
    }

    inner class Reply {
        fun reply(data: JSONObject?, success: Boolean = true) {
            mResponse.send(data, success)
        }
    }
}
