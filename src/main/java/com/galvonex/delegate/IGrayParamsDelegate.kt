/*
 * A callback that receives the gray-release parameters as a JSON object.
 */
package com.galvonex.delegate

import org.json.JSONObject

/**
 * @desc 灰度参数下发的回调
 */
interface IGrayParamsDelegate {

    fun parseGrayParams(jsonObject: JSONObject)

}
