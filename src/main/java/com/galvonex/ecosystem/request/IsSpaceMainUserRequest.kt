/*
 * Asks the server whether the given user is the main user of a space, posting the userId as JSON.
 */
package com.galvonex.ecosystem.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

class IsSpaceMainUserRequest(private val userId: String, listener: Response.Callback<Boolean>?) :
    PureJSONRequest<Boolean>(UrlUtils.buildUrl("/api/linkspace/spaceUser/isSpaceMainUser"), listener) {

    override fun parse(jsonResult: String?): Boolean {
        // Only the exact text "Y" gives true; null, "y" or any other body gives false.
        return jsonResult.equals("Y")
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val postJson = JSONObject()
        postJson.put("userId", userId)
        return postJson.toString()
    }
}
