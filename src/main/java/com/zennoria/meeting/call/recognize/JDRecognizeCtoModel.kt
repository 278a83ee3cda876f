/*
 * Nested data classes hold a recognition reply: a code and message, plus an optional result with a
 * request id, status, index and timed text segments.
 */
package com.zennoria.meeting.call.recognize

import com.galvonex.request.IProguardKeeper

data class JDRecognizeCtoModel(val code: String, val msg: String, val result: JDRecognizeResult?) :
    IProguardKeeper {
    data class JDRecognizeResult(
        val request_id: String,
        val status: Int = 0,
        val index: Int = -1,
        val content: List<JDRecognizeContent>?
    ) :
        IProguardKeeper {
        data class JDRecognizeContent(
            val text: String,
            val start_time: Long,
            val end_time: Long
        ) :
            IProguardKeeper
    }
}
