/*
 * Password login request sent to /openaccess/user/loginByPassword through UrlUtils.buildUrl; the
 * three fields, set before queuing, form the JSON body.
 */
package com.galvonex.account.login.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import org.json.JSONObject

/**
 * 账号密码登录: accountType 为账号的种类 (email 邮箱, cloud 云账号, wps WPS 账号)
 */
class LoginByPasswordRequest(callback: Response.Listener<BaseLoginRequest.LoginResult>) :
    BaseLoginRequest(UrlUtils.buildUrl("/openaccess/user/loginByPassword"), callback) {

    var userName: String? = null
    var password: String? = null
    var accountType: String? = null

    /**
     * A field still null is left out of the body, since JSONObject.put with a null value removes
     * the key.
     */
    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("userName", userName)
        json.put("password", password)
        json.put("accountType", accountType)
        return json.toString()
    }
}
