package com.galvonex.delegate

import org.json.JSONObject

/**
 * @desc 灰度参数下发后的处理
 */
interface IGrayParamsDelegate {
    fun parseGrayParams(jsonObject: JSONObject)
}
