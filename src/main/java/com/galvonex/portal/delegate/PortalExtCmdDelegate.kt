/*
 * Consumes "cloudwork" extension commands, returning false for any other command and true for
 * every cloudwork one, even when it is dropped. The payload's "cardName" and "cardid" are renamed
 * to "name" and "id" and joined into a per-card key. A CloudWorkUpdateEvent is posted only when
 * updateTime beats the last time seen for that key, and that time is persisted in the person
 * cache.
 */
package com.galvonex.portal.delegate

import android.text.TextUtils
import com.melvenix.android.data.prefs.UserCacheManager
import com.melvenix.android.util.EventBus
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent
import com.galvonex.delegate.IExtCmdDelegate
import com.galvonex.log.Logger
import com.galvonex.web.debug.PortalLogBean
import com.galvonex.web.settings.WebSettingsManager
import org.json.JSONException
import org.json.JSONObject

class PortalExtCmdDelegate : IExtCmdDelegate {

    private val tag = PortalExtCmdDelegate::class.java.simpleName

    /**
     * Last accepted updateTime per card key; it lives only as long as this delegate instance.
     */
    private val cloudWorkTimeMap = hashMapOf<String, Long>()

    private var lastPostLogValue: String? = null

    override fun parseExtCmd(cmd: String, updateTime: Long, jsonObject: JSONObject): Boolean {
        if (!TextUtils.equals(cmd, "cloudwork")) {
            return false
        }
        if (WebSettingsManager.getInstance().isPortalLogFlagSet(1)) {
            val jsStr = jsonObject.toString()
            if (!TextUtils.equals(lastPostLogValue, jsStr)) {
                lastPostLogValue = jsStr
                EventBus.postEvent(PortalLogBean("cloudwork", jsStr))
            } else {
                EventBus.postEvent(PortalLogBean("cmd again", ""))
            }
        }
        // With cardName "A" and cardid 7 the key becomes "cloudwork_A_7"; with neither field
        // present it is "cloudwork__".
        var nameStr = "cloudwork_"
        try {
            jsonObject.remove("cardName")?.let {
                jsonObject.put("name", it)
                nameStr += "$it"
            }
            nameStr += "_"
            jsonObject.remove("cardid")?.let {
                jsonObject.put("id", it)
                nameStr += "$it"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // While the map is empty, only commands newer than the persisted time pass; once one is
        // accepted, later commands are checked per key alone, even if they are older than the
        // persisted time.
        if (cloudWorkTimeMap.isNotEmpty() || updateTime > UserCacheManager.getPersonCache()
                .getLong("portalCloudWorkCmdUpdateTime")
        ) {
            val lastTime = cloudWorkTimeMap[nameStr]
            if (lastTime == null || lastTime < updateTime) {
                cloudWorkTimeMap[nameStr] = updateTime
                EventBus.getBus().post(CloudWorkUpdateEvent(jsonObject))
                UserCacheManager.getPersonCache().putLong("portalCloudWorkCmdUpdateTime", updateTime)
                Logger.d(tag, "parseExtCmd : notify,key=${nameStr}")
            } else {
                Logger.d(tag, "parseExtCmd : updateTime is min,key=${nameStr}")
            }
        } else {
            Logger.d(tag, "parseExtCmd : invalidCloudCmd =${nameStr}")
        }
        return true
    }


}
