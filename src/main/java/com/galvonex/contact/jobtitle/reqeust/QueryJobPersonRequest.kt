/*
 * Fetches one page of people holding a job and turns the reply into a JobOrgPersonsResult with a
 * hasMore flag. The properties are mutable, and parse reads the same page and pageSize that the
 * body carried, so they should stay unchanged until the reply is parsed.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 获取指定职位的人员列表
 *
 * @param jobId 职位id
 * @param page  页号
 * @param pageSize  分页大小
 */
class QueryJobPersonRequest(
    var jobId: String = "",
    var page: Int = 1,
    var pageSize: Int = 50,
    listener: Response.Listener<JobOrgPersonsResult>? = null
) :
        PureJSONRequest<JobOrgPersonsResult>(
                UrlUtils.nm("/gateway/openorg/api/job/queryPerson"), listener) {

    override fun getPureJSON(): String {
        val body = JSONObject()
        // Unless set, the defaults send an empty jobId with page 1 and size 50.
        body.put("jobId", jobId)
        body.put("page", page)
        body.put("pageSize", pageSize)
        return body.toString()
    }

    override fun parse(result: String): JobOrgPersonsResult {
        try {
            val rsJSONObject = JSONObject(result)
            // A reply without a list array throws at the length call and surfaces as
            // ParseException.
            val rsJSONArray = rsJSONObject.optJSONArray("list")

            val idList = mutableListOf<PersonDetail>()
            for (i in 0 until rsJSONArray.length()) {
                val ob = rsJSONArray.getJSONObject(i)
                idList.add(PersonDetail().apply {
                    id = ob.optString("personId")
                    oid = ob.optString("oid")
                    photoUrl = ob.optString("photoUrl")
                    name = ob.optString("userName")
                    department = ob.optString("orgName")
                })
            }
            // A missing total reads as 0, which gives hasMore false.
            val total = rsJSONObject.optInt("total")
            // With total 51, page 1 and pageSize 50, 51 > 50 makes hasMore true, while a total of
            // 50 makes it false.
            return JobOrgPersonsResult(idList.toList(), total > page * pageSize)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

}
