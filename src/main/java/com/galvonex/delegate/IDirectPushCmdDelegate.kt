package com.galvonex.delegate

import org.json.JSONObject

/**
 * @desc 直接下发的推送命令
 */
interface IDirectPushCmdDelegate {
    /**
     * Returns true when this delegate handled the command of this type.
     */
    fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean
}
