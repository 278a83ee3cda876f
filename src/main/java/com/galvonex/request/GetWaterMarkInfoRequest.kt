/*
 * Requests the watermark settings for the open_eid of the current Me and maps the JSON reply onto
 * WaterMarkInfo with Gson.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils
import com.galvonex.config.EnvConfig
import com.galvonex.domain.WaterMarkInfo
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

class GetWaterMarkInfoRequest(listener: Response.Listener<WaterMarkInfo>?) :
    PureJSONRequest<WaterMarkInfo>(
        UrlUtils.buildUrl("/openaccess/openadmin/json/getWatermark"),
        listener
    ) {

    /**
     * The body holds just the open_eid taken from Me.get() at the time the body is built.
     */
    override fun getPureJSON(): String {
        return JSONObject().put(
            "eid", Me.get().open_eid
        ).toString()
    }

    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature", EnvConfig.headerSignature())
        }
    }

    /**
     * Parses with the no-null Gson instance from GsonUtils rather than a plain Gson.
     */
    override fun parse(json: String?): WaterMarkInfo {
        return GsonUtils.getNoNullInstance().fromJson(json, WaterMarkInfo::class.java)
    }
}
