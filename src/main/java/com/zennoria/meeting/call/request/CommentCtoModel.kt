/*
 * Carries a comment message whose private text and id are read through accessors that replace null
 * values on first read.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

import java.util.UUID

data class CommentCtoModel(
    val type: Int = 0,
    private var msg: String? = "", //内容
    private var msgId: String? = UUID.randomUUID().toString(), //消息id
    val userId: String? = "",
    val event: String? = "", //事件类型
    val meetingId: String? = "", //会议id
    var meetingUserStatusModel: MeetingUserStatusModel? = null,
    val name: String? = null
) : IProguardKeeper {
    val existMsgId: String
        get() {
            // A generated id is stored back, so repeated reads agree.
            if (msgId == null) {
                msgId = UUID.randomUUID().toString()
            }
            return msgId!!
        }

    val noNullMsg: String
        get() {
            if (msg == null) {
                msg = ""
            }
            return msg!!
        }

    fun getDefaultMsg(defaultMsg: String): String {
        // Null or empty text yields defaultMsg, e.g. "" with "hi" gives "hi".
        return if (msg.isNullOrEmpty()) defaultMsg else msg!!
    }
}
