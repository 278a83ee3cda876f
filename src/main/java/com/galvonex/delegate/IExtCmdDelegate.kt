package com.galvonex.delegate

import org.json.JSONObject

/**
 * @desc 扩展命令消息
 */
interface IExtCmdDelegate {
    /**
     * sourceTime is the send time of the command. Returns true when handled.
     */
    fun parseExtCmd(cmd: String, sourceTime: Long, jsonObject: JSONObject): Boolean
}
