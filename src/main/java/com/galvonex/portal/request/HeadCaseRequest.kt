/*
 * Builds a form from those of four optional string properties that have been set, and turns the
 * answer text into a HeadCaseBean through JsonUtils.getNoNullInstance().fromJson. Callers set the
 * properties before the request is sent, because getParams reads them only when it is called.
 */
package com.galvonex.portal.request

import com.d.toDefaultUrl
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.galvonex.domain.HeadCaseBean
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * Head case of the workbench for a portal; unset fields are left out of the form.
 */
class HeadCaseRequest(listener: Response.Listener<HeadCaseBean>) : Request<HeadCaseBean>(
    1,
    "/cloudportal/portalTokenRest/getHeadCase".toDefaultUrl(),
    listener
) {
    var networkSubType: String? = null
    var erpId: String? = null
    var erpRoleId: String? = null
    var portalId: String? = null

    /**
     * A null property adds no key, so with nothing set the form is empty. For example, setting
     * only portalId = "p1" gives {portalId=p1}.
     */
    override fun getParams(): Map<String, String> {
        return hashMapOf<String, String>().apply {
            networkSubType?.let { put("networkSubType", it) }
            erpId?.let { put("erpId", it) }
            erpRoleId?.let { put("erpRoleId", it) }
            portalId?.let { put("portalId", it) }
        }
    }

    override fun parse(result: String?): HeadCaseBean? {
        return JsonUtils.getNoNullInstance().fromJson(result, HeadCaseBean::class.java)
    }
}
