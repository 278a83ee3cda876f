/*
 * Asks for the organizations attached to one job by sending only jobId, and lets Gson map the
 * reply to a list of JobTitleOrgEntity.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.contact.jobtitle.entity.JobTitleOrgEntity
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 获取指定职位的组织机构
 * @param jobId  职位ID
 */
class QueryJobOrgRequest(
    private val jobId: String,
    listener: Response.Listener<List<JobTitleOrgEntity>>?
) :
        PureJSONRequest<List<JobTitleOrgEntity>>(UrlUtils.nm("/gateway/openorg/api/job/queryOrg"), listener) {
    override fun getPureJSON(): String {
        val body = JSONObject()
        body.put("jobId", jobId)
        return body.toString()
    }

    override fun parse(result: String): List<JobTitleOrgEntity> {
        // An anonymous TypeToken keeps the generic element type at runtime, so Gson builds
        // JobTitleOrgEntity items rather than plain maps.
        val typeToken = object : TypeToken<List<JobTitleOrgEntity>>() {}.type
        return Gson().fromJson(result, typeToken)
    }
}
