package com.melvenix.android.coloreggs

import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import org.json.JSONObject

/**
 * 环境检测页的请求结果写到日志
 */
class ConsoleResponseListener : Response.ResponseListener<JSONObject>() {

    override fun onSuccess(t: JSONObject?) {
        Logger.d("AppEnvCheck", t.toString())
    }

    override fun onFail(e: NetworkException) {
        Logger.d("AppEnvCheck", e.errorMessage)
    }
}
