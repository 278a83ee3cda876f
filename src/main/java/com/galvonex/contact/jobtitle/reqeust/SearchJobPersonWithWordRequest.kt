/*
 * Searches a job's people by keyword one page at a time and returns a JobOrgPersonsResult that
 * also carries the keyword. The body sends word, jobId, page and pageSize. parse reuses page,
 * pageSize and word from the same object, so they must not change between sending and parsing.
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
 * 关键字搜索获取指定职位的人员列表
 *
 * @param word   关键字
 * @param jobId 职位ID
 * @param page 页号
 * @param pageSize 分页大小
 */
class SearchJobPersonWithWordRequest(
    var word: String = "",
    var jobId: String = "",
    var page: Int = 1,
    var pageSize: Int = 20,
    listener: Response.Listener<JobOrgPersonsResult>? = null
) :
        PureJSONRequest<JobOrgPersonsResult>(
                UrlUtils.nm("/gateway/openorg/api/job/searchJobPersonWithWord"), listener) {

    override fun getPureJSON(): String {
        val body = JSONObject()
        // An empty word is still sent, as an empty string.
        body.put("word", word)
        body.put("jobId", jobId)
        body.put("page", page)
        body.put("pageSize", pageSize)
        return body.toString()
    }

    override fun parse(result: String): JobOrgPersonsResult {
        try {
            val rsJSONObject = JSONObject(result)
            // A reply without a list array makes the length call throw, which surfaces as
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
            // A missing total reads as 0, so hasMore is false.
            val total = rsJSONObject.optInt("total")
            // With the default pageSize of 20, total 45 and page 2 give 45 > 40, so more remain,
            // while page 3 gives 45 > 60, so none remain. Passing word records which keyword
            // produced this page.
            return  JobOrgPersonsResult(idList.toList(), total > page * pageSize,word)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

}
