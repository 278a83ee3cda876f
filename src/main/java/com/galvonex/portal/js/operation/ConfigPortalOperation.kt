/*
 * Reads a configPortal request's params and passes the app-setting options to the
 * ConfigPortalCallback that BaseOperation supplies, whose type getCallbackClass reports. When
 * portal log flag 2 is set, the raw params are logged first. Missing params fail the response with
 * a parse-error string.
 */
package com.galvonex.portal.js.operation

import android.app.Activity
import com.melvenix.android.util.ResourceUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation
import com.mlfjnp.yzj.R
import com.galvonex.log.Logger
import com.galvonex.web.debug.WebPortalLogger
import com.galvonex.web.settings.WebSettingsManager

class ConfigPortalOperation(activity: Activity, vararg args: Any?) :
    BaseOperation<ConfigPortalOperation.ConfigPortalCallback>(activity, *args) {

    override fun getCallbackClass(): Class<ConfigPortalCallback> {
        return ConfigPortalCallback::class.java
    }

    override fun handle(req: OperationContext, resp: OperationResponse, onConfigPortal: ConfigPortalCallback) {
        WebSettingsManager.getInstance().apply {
            if (isPortalLogFlagSet(2)) {
                WebPortalLogger.logMessage("configPortal", req.params.toString())
            }
        }
        val params = req.params
        if (params == null) {
            resp.setSuccess(false)
            resp.setError(ResourceUtils.getString(R.string.analyse_params_error))
            return
        }
        when {
            params.has("showAppSetting") -> {
                Logger.d("ConfigPortalOperation",params.toString())
                // optBoolean falls back to true when the value is not a boolean, and a missing id
                // or url param arrives as an empty string from optString.
                onConfigPortal.onShowAppSetting(
                    params.optBoolean("showAppSetting", true),
                    params.optString("appSettingAppId"),
                    params.optString("appSettingUrlParam")
                )
            }
        }
    }

    interface ConfigPortalCallback {
        fun onShowAppSetting(showAppSetting: Boolean, appId: String?, urlParams: String?)
    }

}
