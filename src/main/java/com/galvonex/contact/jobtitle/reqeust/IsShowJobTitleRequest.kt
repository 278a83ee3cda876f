/*
 * Asks the job switch endpoint whether job titles should be shown and hands the answer to the
 * listener as a Boolean.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 获取开关状态是否显示职位
 */
class IsShowJobTitleRequest(listener: Response.Listener<Boolean>) :
        PureJSONRequest<Boolean>(
                UrlUtils.nm("/gateway/openorg/api/job/switch"), listener) {
    /**
     * The endpoint takes no parameters, so the body is always an empty JSON object.
     */
    override fun getPureJSON(): String {
        val body = JSONObject()
        return body.toString()
    }

    override fun parse(result: String): Boolean {
        try {
            // Expects a bare JSON boolean reply, and any parsing failure is rethrown as
            // ParseException.
            return Gson().fromJson(result, Boolean::class.javaPrimitiveType)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
