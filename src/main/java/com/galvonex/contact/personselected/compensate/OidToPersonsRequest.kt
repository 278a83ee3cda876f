/*
 * Posts a JSON body holding oids to the getPersonsByOids endpoint and parses the reply, a JSON
 * array, into PersonDetail objects. setParams is called before sending, or the body carries the
 * initial oids value.
 */
package com.galvonex.contact.personselected.compensate

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.melvenix.android.util.UrlUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 按 open id（逗号分隔）取人员：[{id,oid,wbUserId,name,photoUrl,department,jobTitle}]
 */
class OidToPersonsRequest(listener: Response.Listener<List<PersonDetail>>) :
    PureJSONRequest<List<PersonDetail>>(UrlUtils.nm("openaccess/user/getPersonsByOids"), listener) {
    private var oids = ""

    fun setParams(oids: String) {
        this.oids = oids
    }

    override fun getPureJSON(): String {
        return JSONObject().put("oids", oids).toString()
    }

    /**
     * Keys missing from an element become empty strings through optString. A reply that is not a
     * JSON array throws from the JSONArray constructor.
     */
    override fun parse(result: String): List<PersonDetail> {
        val array = JSONArray(result)
        return (0 until array.length()).map { i ->
            val json = array.getJSONObject(i)
            PersonDetail().apply {
                id = json.optString("id")
                oid = json.optString("oid")
                wbUserId = json.optString("wbUserId")
                name = json.optString("name")
                photoUrl = json.optString("photoUrl")
                department = json.optString("department")
                jobTitle = json.optString("jobTitle")
            }
        }
    }
}
