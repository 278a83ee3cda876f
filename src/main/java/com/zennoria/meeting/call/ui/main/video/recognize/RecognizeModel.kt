/*
 * Holds one recognition entry: the latest message data, the accumulated display text and the time
 * it was added. Identity rests only on outUUID, so an entry rebuilt after a merge equals its
 * predecessor even though its text differs.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import com.zennoria.meeting.call.recognize.RecognizeMessage
import java.util.UUID

/**
 * Description : 会议识别信息
 *
 * @param outUUID 这一条信息的唯一标识，后续的聚合在相应信息上
 */
class RecognizeModel(
    val outUUID: String = UUID.randomUUID().toString(),
    val data: RecognizeMessage.RecognizeData,
    val showText: String? = data.allText,
    val addTime: Long = System.currentTimeMillis()
) {

    /**
     * Text, data and addTime are ignored here; DiffUtil relies on this to treat merged entries as
     * the same row.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RecognizeModel) {
            other.outUUID == outUUID
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return outUUID.hashCode()
    }

    override fun toString(): String {
        return "RecognizeModel(outUUID=$outUUID, data=$data, showText=$showText, addTime=$addTime)"
    }
}
