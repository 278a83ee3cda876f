/*
 * Fetches a page of people matching a keyword in one organisation and wraps the reply, together
 * with the keyword, in an OrgSearchPersonsResult. The JSON body is built from the constructor
 * values, the open_eid of Me.get() and a page size that defaults to 50. The headers use the appkey
 * plus the runtime service's signature when that service exists.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.contact.navorg.model.OrgSearchPersonsResult
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

class OrganSearchGetPersonsRequest(private val orgId: String,
                                   private val keyword: String,
                                   private val page: Int,
                                   listener: Response.Listener<OrgSearchPersonsResult>
) : PureJSONRequest<OrgSearchPersonsResult>(UrlUtils.nm("/openaccess/contacts/searchInfoForMobileEnd"), listener) {

    /**
     * Sent as text; setCount takes effect only if it is called before getPureJSON builds the body.
     */
    private var countForSearch = "50"

    fun setCount(count: Int){
        countForSearch = count.toString()
    }

    override fun parse(s: String?): OrgSearchPersonsResult {
       return OrgSearchPersonsResult(JSONObject(s), keyword)
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        val service = YzjServices.getInstance().getService("runtime") as IRuntimeService?
        service?.also {
            headers["signature"] = service.headerSignature()
        }
        return headers
    }

    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("word", keyword)
        json.put("eid", Me.get().open_eid)
        // page is sent as the string value of begin, so page 2 becomes "2".
        json.put("begin", "$page")
        json.put("count", countForSearch)
        json.put("orgId", orgId)

        return json.toString()
    }
}
