/*
 * A message ties one recognized text segment, with its times and speaker details, to a meeting,
 * channel, sender and numeric type.
 */
package com.zennoria.meeting.call.recognize

import com.galvonex.request.IProguardKeeper

data class RecognizeMessage(
    val meetingId: String?, val channelId: String?,
    val data: RecognizeData?, val sender: String?, val type: Int?
) : IProguardKeeper {
    companion object {
        /**
         * Value to compare against the message's nullable type field.
         */
        const val TYPE_RECOGNIZE = 1
    }

    data class RecognizeData(
        val requestId: String?, val text: String?,
        val startTime: Long?, val endTime: Long?, val index: Int = -1,
        val allText: String?, val userId: String?, val avatar: String?,
        val name: String?
    ) : IProguardKeeper
}
