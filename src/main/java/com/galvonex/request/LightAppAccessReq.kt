/*
 * Requests access details for a light app. The caller sets appid and urlParam, then the request
 * sends them with a fixed deviceType and parses the reply into a URL and two title colours.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class LightAppAccessReq : Request<LightAppAccessReq.LightAppAccessParam> {


    var urlParam: String?=null
    var appid: String? = null

    constructor() : super(1, UrlUtils.buildUrl(LightAppPaths.accessPath), null)

    constructor(listener: Response.Listener<LightAppAccessParam>) : super(
        1,
        UrlUtils.buildUrl(LightAppPaths.accessPath),
        listener
    )

    /**
     * Reads appid and urlParam when the parameters are built, so they must be assigned before the
     * request is sent, and any that are unset are passed as null values.
     */
    override fun getParams(): HashMap<String, String?> {
        return hashMapOf(
            "deviceType" to "1",
            "appId" to this.appid,
            "urlParam" to this.urlParam
        )
    }


    override fun parse(json: String?): LightAppAccessParam {
        return GsonUtils.getNoNullInstance().fromJson(json, LightAppAccessParam::class.java)
    }

    data class LightAppAccessParam(
        val url: String?,
        val titleBgColor: String?,
        val titlePbColor: String?
    )
}
