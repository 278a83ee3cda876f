/*
 * Searches the user's apps by keyword. The keyword is posted as the "key" form parameter, and the
 * reply, a JSON array, becomes a list of AppEntity.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

class SearchAppRequest(listener: Response.Listener<List<AppEntity>>) : Request<List<AppEntity>>(Method.POST, UrlUtils.nm("/gateway/appservice/search/userApp"), listener) {
    /**
     * Assign the keyword before sending; until then it is empty and is posted as an empty key.
     */
    var keyword: String = ""

    override fun getParams(): MutableMap<String, String?> {
        return hashMapOf("key" to keyword)
    }

    override fun parse(s: String?): List<AppEntity> {
        try {
            val jsonArray = JSONArray(s)
            val appSearchResultData = ArrayList<AppEntity>(jsonArray.length())
            var i = 0
            val len = jsonArray.length()
            // The guard stops the do-while from reading index 0 of an empty array, so [] yields an
            // empty list. For [a, b] the loop runs with i = 0 and i = 1, then stops when ++i
            // reaches 2.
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
}
