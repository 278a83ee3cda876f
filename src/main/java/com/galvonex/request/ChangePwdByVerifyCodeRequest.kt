/*
 * Builds a request that posts the account, mobile, verification code and old and new passwords as
 * one JSON object to the change-password endpoint. The response body is ignored, and the listener
 * receives null.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.config.EnvConfig
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 使用验证码修改密码
 */
class ChangePwdByVerifyCodeRequest(
    private val account: String,
    private val mobile: String,
    private val verifyCode: String,
    private val oldPassword: String,
    private val newPassword: String,
    listener: Response.Listener<Void>?
) :
    PureJSONRequest<Void>(
        UrlUtils.buildUrl("/openaccess/newrest/changePasswordWithVerifyCode"),
        listener
    ) {

    override fun parse(result: String): Void? = null

    /**
     * Adds the fixed appkey and the signature from EnvConfig on top of the base headers.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature", EnvConfig.headerSignature())
        }
    }

    override fun getPureJSON(): String {
        return JSONObject().apply {
            put("account", account)
            put("mobile", mobile)
            put("verifyCode", verifyCode)
            put("oldPassword", oldPassword)
            put("newPassword", newPassword)
        }.toString()
    }
}
