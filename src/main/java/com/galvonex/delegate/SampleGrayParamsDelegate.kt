/*
 * Base for handlers of a JSON params object. parseGrayParams stores the object and then calls
 * onParamsCallback, where subclasses read values through the opt helpers.
 */
package com.galvonex.delegate

import com.melvenix.android.data.prefs.UserCacheManager
import org.json.JSONObject

abstract class SampleGrayParamsDelegate: IGrayParamsDelegate {

    /**
     * Reading this before parseGrayParams has run throws UninitializedPropertyAccessException.
     */
    private lateinit var jsonObject: JSONObject

    override fun parseGrayParams(jsonObject: JSONObject) {
        this.jsonObject = jsonObject
        onParamsCallback()
    }

    abstract fun onParamsCallback()

    fun optInt(key: String, defVal: Int = 0) = jsonObject.optInt(key, defVal)

    fun optString(key: String, defaultValue: String = ""): String = jsonObject.optString(key, defaultValue)!!

    fun saveIntCompanyPrefs(key: String, defVal: Int = 0) {
        UserCacheManager.getEidCache().putInt(key, optInt(key, defVal))
    }

}
