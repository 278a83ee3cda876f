/*
 * Builds the POST that asks the docrest config endpoint for the isDownload setting and turns the
 * JSON reply into a FileSafeInfo. The body, extra headers and parse step are overrides that the
 * PureJSONRequest base calls.
 */
package com.galvonex.docrest.safeconfig

import android.text.TextUtils
import com.melvenix.android.util.UrlUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.galvonex.config.EnvConfig
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

class GetFileSafeConfigRequest(listener: Response.Callback<FileSafeInfo>?) : PureJSONRequest<FileSafeInfo>(
    UrlUtils.buildUrl("docrest/config/get"), listener
) {

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val params = JSONObject()
        // This key must match the one handleConfigResponse checks, or every reply falls back to
        // enabled.
        params.put("key", "isDownload")
        return params.toString()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        headers.put("signature", EnvConfig.headerSignature())
        return headers
    }

    @Throws(ParseException::class)
    override fun parse(jsonResult: String?): FileSafeInfo {
        if (!TextUtils.isEmpty(jsonResult)) {
            return JsonUtils.getNoNullInstance().fromJson(jsonResult, FileSafeInfo::class.java)
        }
        // An empty or null body yields an all-null FileSafeInfo, which handleConfigResponse treats
        // as enabled.
        return FileSafeInfo(null, null, null)
    }
}
