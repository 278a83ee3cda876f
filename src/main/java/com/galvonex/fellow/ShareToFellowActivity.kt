/*
 * Opens an app web page that shares text received through EXTRA_TEXT with colleagues. A logged-in
 * user gets URL params that name the source, app name, type and content. Otherwise the activity
 * shows a login prompt, falls back to the parent's params and sets loginPending, so onSetupExtra
 * closes it 50 ms later. The close only happens if parseParams has set the flag before
 * onSetupExtra runs.
 */
package com.galvonex.fellow

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.melvenix.android.util.SchemeOutUtil
import com.melvenix.android.util.ToastUtils
import com.mlfjnp.yzj.R
import com.galvonex.account.login.LoginHelper
import com.galvonex.log.Logger
import com.galvonex.web.ui.WebActivity
import com.galvonex.web.ui.WebParams

class ShareToFellowActivity : WebActivity() {
    /**
     * Set only when the user isn't logged in; read by onSetupExtra.
     */
    private var loginPending = false
    private val tag = ShareToFellowActivity::class.java.simpleName
    override fun parseParams(intent: Intent?): WebParams {
        if (LoginHelper.isLoggedIn()) {
            // 已登录
            val getWebParams = intent?.getStringExtra(Intent.EXTRA_TEXT)
            Logger.d(tag, "getWebParams : $getWebParams")
            val params = Bundle()
            // 标记来源
            params.putString("source", "shareColleague")
            params.putString("from", getString(R.string.app_name))
            params.putString("type", "text")
            // A missing extra sends an empty content string rather than the text null.
            params.putString("content", getWebParams ?: "")

            // 此H5页面对应的应用ID
            val appId = "10171"
            return WebParams.WebParamsBuilder()
                .setAppId(appId)
                .setUrlParams(
                    SchemeOutUtil.encodeUrl(
                        null,
                        params
                    )
                ).build()
        } else {
            loginPending = true
            ToastUtils.showToast(R.string.personcontact_select_login_first)
            return super.parseParams(intent)
        }
    }

    override fun onSetupExtra() {
        super.onSetupExtra()
        if (loginPending) {

            Handler().postDelayed({
                if (!isFinishing) {
                    finish()
                }
            }, 50)
        }
    }
}
