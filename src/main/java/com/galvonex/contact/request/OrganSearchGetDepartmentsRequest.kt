/*
 * Searches for departments matching a keyword inside one organisation. The keyword and orgId go
 * out as a JSON body. The headers carry the appkey and, when the runtime service is registered,
 * its signature. parse maps each orgSearchList entry to an OrgInfo with only an id and a name.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.contact.navorg.model.OrgSearchDepartmentsResult
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject
import java.util.ArrayList

class OrganSearchGetDepartmentsRequest(private val keyword: String,
                                       private val orgId: String,
                                       listener: Response.Listener<OrgSearchDepartmentsResult>
) : PureJSONRequest<OrgSearchDepartmentsResult>(UrlUtils.nm("/openaccess/contacts/searchOrg"), listener) {

    override fun parse(s: String?): OrgSearchDepartmentsResult {
        val list = ArrayList<OrgInfo>()
        if (s != null) {
            val rootObject = JSONObject(s)
            // A null body gives an empty list, but a body without orgSearchList makes getJSONArray
            // throw JSONException.
            val jsonArray = rootObject.getJSONArray("orgSearchList")
            for (i in 0 until jsonArray.length()) {
                val info = OrgInfo()
                // get(...).toString() accepts numeric and string ids alike, and a missing key
                // throws.
                info.id = jsonArray.getJSONObject(i).get("orgId").toString()
                info.name = jsonArray.getJSONObject(i).get("orgName").toString()
                list.add(info)
            }
        }

        // The result carries the keyword this request was built with.
        return OrgSearchDepartmentsResult(list, keyword)
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        // If no runtime service is found, the headers are returned without a signature.
        val service = YzjServices.getInstance().getService("runtime") as IRuntimeService?
        service?.also {
            headers["signature"] = service.headerSignature()
        }
        return headers
    }

    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("keyWord", keyword)
        json.put("orgId", orgId)
        return json.toString()
    }
}
