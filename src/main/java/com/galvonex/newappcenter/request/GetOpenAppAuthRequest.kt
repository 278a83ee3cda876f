/*
 * Fetches an app's open-auth permissions. The caller assigns appId after construction, and the
 * JSON payload carries it. Headers add a fixed appkey and, when a runtime service is registered,
 * its signature. Gson maps the reply onto AppPermissionEntity.
 */
package com.galvonex.newappcenter.request

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppPermissionEntity
import org.json.JSONObject

class GetOpenAppAuthRequest(listener: Response.Listener<AppPermissionEntity>) :
    PureJSONRequest<AppPermissionEntity>(UrlUtils.nm("/openaccess/lightapp/getOpenAppAuth"), listener) {

    /**
     * Set appId before the request is sent; while it is still null, JSONObject.put removes the key
     * and the payload becomes {}.
     */
    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("appId", appId)
        return json.toString()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        // If no runtime service is registered, the cast yields null and the signature header is
        // left out.
        val service = YzjServices.getInstance().getService("runtime") as IRuntimeService?
        service?.let {
            headers["signature"] = it.headerSignature()
        }
        return headers
    }

    override fun parse(result: String): AppPermissionEntity {
        return Gson().fromJson(result, AppPermissionEntity::class.java)
    }

    var appId: String? = null
}
