/*
 * Process-wide registry of third-party login helpers keyed by an Int type. getLoginHelper builds a
 * helper the first time a type is asked for and returns that same helper afterwards. The helper
 * built is WxLoginHelper whatever the type. Callers must call checkAvailable with a non-null
 * activity before login, because login sends nothing until checkAvailable has created the API.
 */
package com.galvonex.account.login.utils

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 第三方登录: 按类型取登录方式, 1 为微信
 */
class ThirdLoginManager private constructor() {

    interface LoginHelper {
        /**
         * 当前设备能否用这种方式登录
         */
        fun checkAvailable(activity: Activity?): Boolean

        fun login()
    }

    private val helpers = mutableMapOf<Int, LoginHelper>()

    fun getLoginHelper(type: Int): LoginHelper = helpers.getOrPut(type) { WxLoginHelper() }

    /**
     * 微信授权登录: 装有微信时向微信发出授权请求, 结果由微信回调页带回
     */
    private class WxLoginHelper : LoginHelper {
        private var api: IWXAPI? = null

        override fun checkAvailable(activity: Activity?): Boolean {
            if (activity == null) {
                return false
            }
            api = WXAPIFactory.createWXAPI(activity.applicationContext, "wx_app_id_placeholder")
            // A new API object is created on every check and replaces the previous one; the result
            // tells whether WeChat is installed.
            return api!!.isWXAppInstalled
        }

        override fun login() {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            // While api is still null, this call does nothing.
            api?.sendReq(req)
        }
    }

    companion object {
        private val instance = ThirdLoginManager()

        @JvmStatic
        fun getInstance(): ThirdLoginManager = instance
    }
}
