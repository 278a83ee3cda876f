/*
 * Asks the server for one app's info by sending the appId in a JSON payload, and turns the reply
 * into a single AppEntity for the listener.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONObject

class GetAppInfoRequest(
        private val appId: String,
        listener: Response.Listener<AppEntity>
) : PureJSONRequest<AppEntity>(UrlUtils.nm("/openaccess/lightapp/getLightInfo"), listener) {
    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("appId", appId)
        return json.toString()
    }

    /**
     * Any exception from building the JSONObject or from AppEntity.parse is rethrown as
     * ParseException, so a malformed reply surfaces as one error type.
     */
    override fun parse(result: String): AppEntity {
        try {
            return AppEntity.parse(JSONObject(result))
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
