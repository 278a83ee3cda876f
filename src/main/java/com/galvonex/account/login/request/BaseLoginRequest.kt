/*
 * Base for login requests: subclasses give the endpoint URL and the request body, and this class
 * turns the JSON reply into a LoginResult for the listener.
 */
package com.galvonex.account.login.request

import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 登录请求: 各种登录方式都返回同样的登录结果
 */
abstract class BaseLoginRequest(url: String, callback: Response.Listener<BaseLoginRequest.LoginResult>) :
    PureJSONRequest<BaseLoginRequest.LoginResult>(url, callback) {

    /**
     * 登录结果: 开放 token 和当前用户
     */
    class LoginResult {
        var openToken: String? = null
        var userId: String? = null
        var personId: String? = null
        var name: String? = null
        var eid: String? = null
        var companyName: String? = null
        var department: String? = null
        var isAdmin: Boolean = false
    }

    /**
     * A reply that is not a JSON object makes the JSONObject constructor throw JSONException. A
     * key missing from the reply gives an empty string, because optString falls back to "", so
     * these fields come back non-null after parsing.
     */
    override fun parse(result: String): LoginResult {
        val json = JSONObject(result)
        return LoginResult().apply {
            openToken = json.optString("openToken")
            userId = json.optString("userId")
            personId = json.optString("personId")
            name = json.optString("name")
            eid = json.optString("eid")
            companyName = json.optString("companyName")
            department = json.optString("department")
            // A missing or non-boolean isAdmin gives false.
            isAdmin = json.optBoolean("isAdmin")
        }
    }
}
