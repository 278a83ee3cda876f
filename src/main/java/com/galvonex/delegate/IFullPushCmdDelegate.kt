package com.galvonex.delegate

/**
 * @desc 完整推送命令，内容为 JSON 字符串
 */
interface IFullPushCmdDelegate {
    /**
     * Returns true when this delegate handled the command of this type.
     */
    fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean
}
