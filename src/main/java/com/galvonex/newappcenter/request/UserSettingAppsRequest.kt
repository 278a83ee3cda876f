/*
 * Loads the current user's app settings as sorted categories. The JSON payload carries the id and
 * open_eid from Me.get(), and headers add an appkey and an optional runtime signature. Each
 * element of the reply array is mapped through AppSortedEntity.fromJson, producing the same list
 * type that SaveUserOrderRequest.setOrderData takes.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import org.json.JSONArray
import org.json.JSONObject

class UserSettingAppsRequest(
        listener: Response.Listener<List<AppSortedEntity>>?) : PureJSONRequest<List<AppSortedEntity>>(UrlUtils.nm("/gateway/appservice/userapp/userSettingAppList"), listener) {
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        val service = YzjServices.getInstance().getService("runtime") as IRuntimeService?
        service?.let {
            headers["signature"] = it.headerSignature()
        }
        return headers
    }

    override fun getPureJSON(): String {
        val json = JSONObject()
        // Me.get() is read each time the payload is built, not at construction, so the values
        // reflect the user at that moment.
        json.put("personId", Me.get().id)
        json.put("eid", Me.get().open_eid)
        return json.toString()
    }

    override fun parse(dataJsonStr: String): List<AppSortedEntity> {
        try {
            val array = JSONArray(dataJsonStr)
            val appSearchResultData = arrayListOf<AppSortedEntity>()
            var i = 0
            val len = array.length()
            // With len 0 the loop is skipped and an empty list is returned. Otherwise indices 0 to
            // len-1 are mapped in order, and one bad element fails the whole parse as a
            // ParseException.
            if (len > 0) {
                do {
                    val item = array.getJSONObject(i)
                    appSearchResultData.add(AppSortedEntity.fromJson(item))
                } while (++i < len)
            }
            return appSearchResultData
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
