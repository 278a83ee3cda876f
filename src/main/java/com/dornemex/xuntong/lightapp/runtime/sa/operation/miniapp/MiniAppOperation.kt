/*
 * Adds mini-app helpers to AbstractOperation: properties that look up the host's UpdateTask on
 * every access, a Reply that writes to the current response, and two ways to reach the main
 * thread.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation
import com.galvonex.common.util.AppHandlers
import org.json.JSONObject

/**
 * 小程序操作的基类：小程序宿主以 UpdateTask 登记，其任务 id 即小程序的 appId
 */
open class MiniAppOperation(activity: Activity?, vararg callbacks: Any?) :
        AbstractOperation(activity, *callbacks) {

    /**
     * Throws when no UpdateTask was passed, whereas appId below returns null in that case.
     */
    val updateTask: UpdateTask
        get() = getHandler(UpdateTask::class.java)
                ?: throw com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException("no mini app host")

    val appId: String?
        get() = getHandler(UpdateTask::class.java)?.getTaskId()

    /**
     * 本次调用的应答
     */
    val response: OperationResponse
        get() = mResponse

    /**
     * 把结果回给本次调用的 JS
     */
    val callback = Reply()

    fun runOnUi(block: () -> Unit) {
        runOnUiThread { block() }
    }

    /**
     * 排到主线程的消息队列之后执行
     */
    fun post(block: () -> Unit) {
        // Always queues on the main handler. runOnUi, by contrast, runs at once when already on
        // the UI thread, as Activity.runOnUiThread does.
        AppHandlers.getMainHandler().post { block() }
    }

    inner class Reply {
        fun reply(data: JSONObject?, success: Boolean = true) {
            mResponse.send(data, success)
        }
    }
}
