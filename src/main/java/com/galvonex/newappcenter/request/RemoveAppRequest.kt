/*
 * Posts the appId as a form parameter to the remove endpoint and ignores the reply body.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class RemoveAppRequest(
        private val appId: String,
        listener: Response.Listener<Void>
) : Request<Void>(Request.Method.POST,
        UrlUtils.nm("/gateway/appservice/manage/removeApp"), listener) {

    override fun getParams(): MutableMap<String, String?> = hashMapOf("appId" to appId)

    /**
     * Always returns null, so the listener is told only of success or failure, with no data.
     */
    override fun parse(result: String): Void? {
        return null
    }
}
