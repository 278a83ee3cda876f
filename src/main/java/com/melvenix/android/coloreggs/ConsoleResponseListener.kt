package com.melvenix.android.coloreggs

import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.melvenix.android.config.MelvenixApplication
import com.mlfjnp.yzj.R
import com.yuyh.jsonviewer.library.JsonRecyclerView
import org.json.JSONObject

/**
 * 环境检测页的请求结果写到日志, 并显示在当前页面(环境检测页)的 JSON 控制台上
 */
class ConsoleResponseListener : Response.ResponseListener<JSONObject>() {

    override fun onSuccess(t: JSONObject?) {
        Logger.d("AppEnvCheck", t.toString())
        show(t ?: JSONObject())
    }

    override fun onError(e: NetworkException) {
        Logger.d("AppEnvCheck", e.errorMessage)
        show(JSONObject().put("error", e.errorMessage))
    }

    private fun show(json: JSONObject) {
        MelvenixApplication.getInstance().currentActivity
            ?.findViewById<JsonRecyclerView>(R.id.rv_json_console)?.bindJson(json)
    }
}
