/*
 * Builds the JSON body for the mini-app check call and turns the reply into MiniAppRemoteData with
 * Gson. appId and pid are read only when getPureJSON runs, so they must be set on the request
 * before it is sent.
 */
package com.galvonex.web.miniapp.source.remote

import com.google.gson.Gson
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.UrlUtils
import com.galvonex.config.EnvConfig
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import org.json.JSONObject

class MiniAppCheckRequest : PureJSONRequest<MiniAppRemoteData> {

    var appId: String? = null//小程序的id
    var pid: String? = null
    private var type: String? = null

    private val clientVersion: String

    constructor() : super(
        UrlUtils.buildUrl(
            "pkds/mapp/check"
        ), null
    ) {
        // Keeps the version name up to the first dash, so "1.2.3-beta" becomes "1.2.3"; a name
        // with no dash is kept whole.
        clientVersion = ResourceUtils.versionName.split("-")[0]
    }

    constructor(callback: Response.Listener<MiniAppRemoteData>?) : super(
        UrlUtils.buildUrl("pkds/mapp/check"),
        callback
    ) {
        clientVersion = ResourceUtils.versionName.split("-")[0]
    }

    override fun getPureJSON(): String {
        val obj = JSONObject()
        // putOpt skips a null value, so a field that was never set is left out of the body rather
        // than sent as null.
        obj.putOpt("appId", appId)
        obj.putOpt("pid", pid)
        obj.putOpt("type", type)
        obj.putOpt("clientId", EnvConfig.getClientId())
        obj.putOpt("clientVersion", clientVersion)
        obj.putOpt("platform", "android")

        return obj.toString()
    }

    override fun parse(result: String): MiniAppRemoteData {
        // A reply that is not valid JSON makes Gson throw here instead of returning a value.
        return Gson().fromJson(result, MiniAppRemoteData::class.java)
    }
}
