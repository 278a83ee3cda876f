/*
 * Requests the people that can be selected for a job, optionally narrowed by orgId, and turns the
 * JSON array reply into PersonDetail objects. Both ids are mutable properties that getPureJSON
 * reads when it is called, so a caller can set them after construction.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONArray
import org.json.JSONObject

class JobSelectPersonRequest(
    var jobId: String? = null,
    var orgId: String? = null,
    listener: Response.Listener<List<PersonDetail>>? = null
) :
        PureJSONRequest<List<PersonDetail>>(
                UrlUtils.nm("/gateway/openorg/api/job/selectPerson"), listener) {

    override fun getPureJSON(): String {
        val body = JSONObject()
        // A null jobId leaves the key out, because JSONObject.put drops null values.
        body.put("jobId", jobId)
        // orgId is added only when it is non-null.
        if (orgId != null) {
            body.put("orgId", orgId)
        }
        return body.toString()
    }

    override fun parse(result: String): List<PersonDetail> {
        try {
            // The reply must be a top-level JSON array, and anything else throws and is wrapped in
            // ParseException below.
            val rsJSONArray = JSONArray(result)
            val idList = mutableListOf<PersonDetail>()
            for (i in 0 until rsJSONArray.length()) {
                val ob = rsJSONArray.getJSONObject(i)
                idList.add(PersonDetail().apply {
                    // optString yields an empty string for a missing field, so absent scalar
                    // fields do not fail the parse.
                    id = ob.optString("personId")
                    oid = ob.optString("oid")
                    photoUrl = ob.optString("photoUrl")
                    name = ob.optString("userName")
                    department = ob.optString("orgName")
                    jobIds = mutableListOf<String>().apply {
                        // Each entry needs a jobIds array. If it is missing, optJSONArray returns
                        // null, the length call throws, and the parse ends in ParseException.
                        val jobIdsJSONArray = ob.optJSONArray("jobIds")
                        for (j in 0 until jobIdsJSONArray.length()) {
                            val jobId = jobIdsJSONArray.optString(j)
                            add(jobId)
                        }
                    }
                    orgIds = mutableListOf<String>().apply {
                        // orgIds follows the same rule, so a missing array also ends in
                        // ParseException.
                        val orgIdsJSONArray = ob.optJSONArray("orgIds")
                        for (j in 0 until orgIdsJSONArray.length()) {
                            val orgId = orgIdsJSONArray.optString(j)
                            add(orgId)
                        }
                    }
                })
            }
            // Returns a read-only copy holding one person per array element, in reply order.
            return idList.toList()
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
