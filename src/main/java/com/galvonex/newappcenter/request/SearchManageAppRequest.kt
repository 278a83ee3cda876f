/*
 * Searches manageable apps. The keyword and a fixed type of "0" are posted as form parameters, and
 * the JSON array reply is parsed element by element into AppEntity objects.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

class SearchManageAppRequest(
        listener: Response.Listener<List<AppEntity>>
) : Request<List<AppEntity>>(Request.Method.POST
        , UrlUtils.nm("/gateway/appservice/search/searchManageApp"), listener) {

    var keyword: String = ""

    /**
     * Any failure, such as a reply that is not an array or an element that is not an object, is
     * rethrown as ParseException. An empty array gives an empty list.
     */
    override fun parse(dataJsonStr: String): List<AppEntity> {
        try {
            val jsonArray = JSONArray(dataJsonStr)
            val appSearchResultData = arrayListOf<AppEntity>()
            var i = 0
            val len = jsonArray.length()
            if (len > 0) {
                do {
                    val item = jsonArray.getJSONObject(i)
                    appSearchResultData.add(AppEntity.parse(item))
                } while (++i < len)
            }
            return appSearchResultData
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    override fun getParams(): MutableMap<String, String?> = hashMapOf(
                "key" to keyword
                , "type" to "0")
}
