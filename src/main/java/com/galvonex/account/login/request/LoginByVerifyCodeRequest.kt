/*
 * Builds the verification-code login call to /openaccess/user/loginByVerifyCode. The caller fills
 * in the public fields, and getPureJSON turns them into the JSON request body together with a
 * user-agent string.
 */
package com.galvonex.account.login.request

import android.text.TextUtils
import com.melvenix.android.util.UrlUtils
import com.galvonex.language.LanguageManager
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.util.UserAgentUtils
import org.json.JSONObject

/**
 * 验证码登录
 */
class LoginByVerifyCodeRequest(callback: Response.Listener<BaseLoginRequest.LoginResult>) :
    BaseLoginRequest(UrlUtils.buildUrl("/openaccess/user/loginByVerifyCode"), callback) {

    var eid: String? = null
    var userName: String? = null
    var verifyCode: String? = null
    var appClientId: String? = null
    var deviceId: String? = null
    var deviceType: String? = null
    var accountType: String? = null

    /**
     * org.json's put removes the key when the value is null, so any field left null is simply
     * absent from the body.
     */
    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("eid", eid)
        json.put("userName", userName)
        json.put("verifyCode", verifyCode)
        json.put("appClientId", appClientId)
        json.put("deviceId", deviceId)
        json.put("deviceType", deviceType)
        // accountType is left out when it is empty as well as when it is null; the other fields
        // are sent even when they hold an empty string.
        if (!TextUtils.isEmpty(accountType)) {
            json.put("accountType", accountType)
        }
        // ua is the SDK user agent followed by ";lang:", the current language and a closing ";".
        json.put("ua", UserAgentUtils.getUserAgent() + ";lang:" + LanguageManager.getLanguage().toString() + ";");

        return json.toString()
    }

}
