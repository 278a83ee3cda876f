/*
 * Posts an empty JSON body to the job bridge endpoint and lets Gson map the reply array to a list
 * of JobTitleEntity.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 获取当前登录用户的职位列表
 */
class QueryJobBridgeRequest(
    listener: Response.Listener<List<JobTitleEntity>>?
) :
    PureJSONRequest<List<JobTitleEntity>>(UrlUtils.nm("/gateway/openorg/api/job/queryJobBridge"), listener) {
    override fun getPureJSON(): String {
        val body = JSONObject()
        return body.toString()
    }

    override fun parse(result: String): List<JobTitleEntity> {
        // The anonymous TypeToken subclass keeps the List element type at runtime, which erasure
        // would otherwise lose, so Gson builds JobTitleEntity items.
        val typeToken = object : TypeToken<List<JobTitleEntity>>() {}.type
        return Gson().fromJson(result, typeToken)
    }
}
