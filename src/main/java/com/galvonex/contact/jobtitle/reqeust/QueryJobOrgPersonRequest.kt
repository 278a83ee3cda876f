/*
 * Fetches one page of the people holding a job within one organization and reduces the reply to a
 * JobOrgPersonsResult. getPureJSON sends jobId, orgId, page and pageSize. parse reuses page and
 * pageSize with the reply's total to decide whether another page exists.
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
 * 查询组织机构下的人员
 *
 */
class QueryJobOrgPersonRequest(
    private val jobId: String,
    private val orgId: String,
    private val page: Int,
    private val pageSize: Int = 50,
    listener: Response.Listener<JobOrgPersonsResult>?
) :
        PureJSONRequest<JobOrgPersonsResult>(
                UrlUtils.nm("/gateway/openorg/api/job/queryOrgPerson"), listener) {

    override fun getPureJSON(): String {
        val body = JSONObject()
        body.put("jobId", jobId)
        body.put("orgId", orgId)
        body.put("page", page)
        body.put("pageSize", pageSize)
        return body.toString()
    }

    /**
     * The reply must be an object holding a list array. A missing list makes the length call
     * throw, which surfaces as ParseException.
     */
    override fun parse(result: String): JobOrgPersonsResult {
        try {
            val rsJSONObject = JSONObject(result)
            val rsJSONArray = rsJSONObject.optJSONArray("list")

            val idList = mutableListOf<PersonDetail>()
            for (i in 0 until rsJSONArray.length()) {
                val ob = rsJSONArray.getJSONObject(i)
                idList.add(PersonDetail().apply {
                    // optString turns missing fields into empty strings.
                    id = ob.optString("personId")
                    oid = ob.optString("oid")
                    photoUrl = ob.optString("photoUrl")
                    name = ob.optString("userName")
                    department = ob.optString("orgName")
                })
            }

            // A missing total reads as 0, which makes hasMore false.
            val total = rsJSONObject.optInt("total")
            // hasMore is true when total exceeds page times pageSize: total 120 with page 2 and
            // size 50 gives 120 > 100, so true, while page 3 gives 120 > 150, so false. No word is
            // passed, so searchWord stays empty.
            return JobOrgPersonsResult(idList.toList(), total > page * pageSize)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
