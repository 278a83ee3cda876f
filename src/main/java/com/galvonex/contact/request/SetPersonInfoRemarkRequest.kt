/*
 * Saves a remark for the person with the given id and reports success as a Boolean. The body holds
 * id and remark, and the headers add the appkey plus the runtime service's signature when that
 * service exists.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.YzjServices
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

class SetPersonInfoRemarkRequest(private val id: String,private val remarks: String, listener: Response.Listener<Boolean>)
    : PureJSONRequest<Boolean>(UrlUtils.nm("openaccess/contacts/setPersonInfoRemark"), listener) {
    override fun parse(s: String?): Boolean {
        // Succeeds only when the body is exactly "true"; null, "false" or any other text gives
        // false.
        return "true" == s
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
        // putOpt drops null values, but both values here are non-null Strings, so both keys are
        // always sent.
        json.putOpt("id",id)
        json.putOpt("remark", remarks)
        return json.toString()

    }
}
