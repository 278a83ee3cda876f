package com.galvonex.delegate

import android.app.Activity
import org.json.JSONObject

/**
 * @desc 本地 scheme 处理，参数已解析为 JSON
 */
interface ILocalSchemeDelegate {
    /**
     * Returns true when the host was handled.
     */
    fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean
}
