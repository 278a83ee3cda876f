/*
 * Hands a mini app request straight to the SaParamHandler registered with this operation, which
 * receives both the params and the response. Without such a handler, execute throws
 * IllegalArgumentException with a message naming the handler class. Without params, it marks the
 * response failed with a parse error message and returns.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.melvenix.android.util.ResourceUtils
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException
import com.dornemex.xuntong.lightapp.runtime.sa.handler.SaParamHandler
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.mlfjnp.yzj.R

/**
 * 纯委托方式调用其他op的操作。
 */
class DelegatingOperation(activity: Activity, vararg callbacks: Any?) :
        MiniAppOperation(activity, *callbacks) {

    override fun execute(req: OperationContext, resp: OperationResponse) {
        resp.setAsync(true)
        super.execute(req, resp)

        // 默认的目标处理器实现是 SaParamHandler
        val handler = getHandler(SaParamHandler::class.java)
                ?: throw IllegalArgumentException(
                        ResourceUtils.getFormattedString(
                                R.string.not_support_use,
                                SaParamHandler::class.java.name
                        )
                )
        val params = req.params
        if (params == null) {
            resp.setSuccess(false)
            resp.setError(ResourceUtils.getString(R.string.analyse_params_error))
            return
        }
        // Whatever the handler writes to resp is the result; nothing else is set on it here.
        handler.handle(params, resp)
    }

}
