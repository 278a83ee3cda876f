/*
 * Lets the two push-command entry points, direct JSONObject and full JSON string, share one
 * string-based parser. Only the "LiveMsg" type is handed to MeetingHelper; every other type is
 * declined.
 */
package com.zennoria.meeting.call.delegate

import android.text.TextUtils
import com.galvonex.delegate.IDirectPushCmdDelegate
import com.galvonex.delegate.IFullPushCmdDelegate
import com.zennoria.meeting.call.helper.MeetingHelper
import org.json.JSONObject

abstract class AbsPushCmdDelegate : IDirectPushCmdDelegate, IFullPushCmdDelegate {

    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        // The object is serialised to a string so both paths feed the same parser.
        return parse(type, jsonObject.toString())
    }

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return parse(type, jsonObjectStr)
    }

    /**
     * Returns true to report that the command was consumed. TextUtils.equals also makes a null
     * type compare as unequal instead of throwing.
     */
    private fun parse(type: String, json: String): Boolean {
        //直播消息推送
        if (TextUtils.equals(type, "LiveMsg")) {
            MeetingHelper.getInstance().parsePush(json)
            return true
        }
        return false
    }

}
