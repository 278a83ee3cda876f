/*
 * Claims only the local scheme host "project". For that host it passes the activity to the cast
 * manager's openProject and returns true. Any other host returns false and leaves the JSON payload
 * unread.
 */
package com.galvonex.cast.delegate

import android.app.Activity
import android.text.TextUtils
import com.galvonex.cast.CastManager
import com.galvonex.delegate.ILocalSchemeDelegate
import org.json.JSONObject

class CastLocalSchemeDelegate : ILocalSchemeDelegate {

    override fun parseLocalScheme(
        activity: Activity,
        host: String,
        jsonObject: JSONObject
    ): Boolean {
        var handled = false
        if (TextUtils.equals(host, "project")) {
            CastManager.getInstance().openProject(activity)
            handled = true
        }
        return handled
    }

}
