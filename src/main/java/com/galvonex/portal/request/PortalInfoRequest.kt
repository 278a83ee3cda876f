/*
 * Requests portal info for one portal id from the cloudportal getPortalInfo path, resolved by
 * toDefaultUrl, and hands the parsed PortalInfoModel to the listener.
 */
package com.galvonex.portal.request

import com.d.toDefaultUrl
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class PortalInfoRequest(
    private val portalId: String,
    listener: Response.Listener<PortalInfoModel>
) : Request<PortalInfoModel>(
    1,
    "/cloudportal/portalTokenRest/getPortalInfo".toDefaultUrl(),
    listener
) {

    /**
     * The only form parameter is the portal id, sent under "id".
     */
    override fun getParams(): Map<String, String> {
        return hashMapOf<String, String>().apply {
            put("id", portalId)
        }
    }

    override fun parse(result: String?): PortalInfoModel {
        return JsonUtils.getNoNullInstance().fromJson(result, PortalInfoModel::class.java)
    }
}
