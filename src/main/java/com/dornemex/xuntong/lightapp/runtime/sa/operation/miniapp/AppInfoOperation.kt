/*
 * Replies to a mini app with a JSON description of itself and its host: the app name and logo
 * looked up by appId, the product name, the current language, the server host as origin, a short
 * version, and the platform. The base execute runs before appId is read, and the result goes back
 * through callback rather than through resp.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.melvenix.android.config.ServerEnvConfig
import com.melvenix.android.util.ResourceUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.galvonex.language.LanguageManager
import com.galvonex.service.app.AppServiceFacade
import io.agora.rtc.R
import org.json.JSONObject

class AppInfoOperation(activity: Activity?, vararg callbacks: Any?) :
        MiniAppOperation(activity, *callbacks) {

    override fun execute(req: OperationContext, resp: OperationResponse) {
        resp.setAsync(true)
        super.execute(req, resp)


        val lightAppEntity = AppServiceFacade.getAppEntity(appId)
        val appName = lightAppEntity?.appName
        // Name and logo stay null when no entity matches appId, and putOpt then leaves those keys
        // out of the reply.
        val logo = lightAppEntity?.appLogo

        val productName = ResourceUtils.getString(R.string.app_name)
        val host = ServerEnvConfig.host
        val language = LanguageManager.getInstance().getLanguage()

        val versionSplit: Array<String?> =
            ResourceUtils.getVersionName()
                .split("-").toTypedArray()
        // Only the text before the first hyphen is sent, so a version name of 2.5.1-beta becomes
        // 2.5.1; a name without a hyphen is kept whole.
        val version = versionSplit[0]

        val json = JSONObject()
        json.putOpt("appId", appId)
        json.putOpt("appName", appName)
        json.putOpt("productName", productName)
        json.putOpt("language", language)
        json.putOpt("origin", host)
        json.putOpt("version", version)
        json.putOpt("platform", "android")
        json.putOpt("logo", logo)

        callback.reply(json, true)

    }

}
