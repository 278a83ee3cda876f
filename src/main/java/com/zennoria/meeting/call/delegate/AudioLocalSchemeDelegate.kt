/*
 * Handles the local scheme host "createvoicemeeting" by starting a voice meeting from the given
 * JSON without a result callback. Every other host is declined.
 */
package com.zennoria.meeting.call.delegate

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.ILocalSchemeDelegate
import com.zennoria.meeting.call.unify.VoiceMeetingLauncher
import org.json.JSONObject

class AudioLocalSchemeDelegate : ILocalSchemeDelegate {
    override fun parseLocalScheme(
        activity: Activity,
        host: String,
        jsonObject: JSONObject
    ): Boolean {
        //创建语音会议
        if (TextUtils.equals(host, "createvoicemeeting")) {
            // The activity must be a FragmentActivity, because it is cast to one before launching.
            VoiceMeetingLauncher().createFromJsonWithoutCallback(
                activity as FragmentActivity,
                jsonObject
            )
            return true
        }
        return false
    }
}
