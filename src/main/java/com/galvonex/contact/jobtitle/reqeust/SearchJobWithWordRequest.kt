/*
 * Sends the search word as a JSON body to the job-search gateway path and parses the JSON reply
 * into a list of JobTitleEntity, which goes to the optional listener passed to PureJSONRequest.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import java.lang.reflect.Type
import org.json.JSONObject

class SearchJobWithWordRequest(private val word: String, callback: Response.Listener<List<JobTitleEntity>>? = null) : PureJSONRequest<List<JobTitleEntity>>(UrlUtils.nm("/gateway/openorg/api/job/searchJobWithWord"), callback) {
    override fun getPureJSON(): String {
        val obj = JSONObject()
        obj.put("word", word)
        return obj.toString()
    }

    override fun parse(result: String): List<JobTitleEntity> {
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds JobTitleEntity items.
        val type: Type = object : TypeToken<List<JobTitleEntity>>() {}.type
        return Gson().fromJson(result, type)
    }
}
