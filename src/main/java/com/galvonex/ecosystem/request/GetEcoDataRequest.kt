/*
 * Requests the current user's spaces and leagues by posting an empty JSON object, then maps the
 * JSON reply onto EcoData with Gson.
 */
package com.galvonex.ecosystem.request

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.galvonex.ecosystem.data.EcoData
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 取当前用户的空间（含角色组）与联盟（含企业）
 */
class GetEcoDataRequest(listener: Response.Listener<EcoData>) :
    PureJSONRequest<EcoData>(UrlUtils.buildUrl("/api/linkspace/space/listSpaceAndLeague"), listener) {

    override fun parse(jsonResult: String): EcoData {
        // Any Gson failure, malformed JSON included, is rethrown as ParseException.
        try {
            return Gson().fromJson(jsonResult, EcoData::class.java)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    override fun getPureJSON(): String {
        return JSONObject().toString()
    }
}
