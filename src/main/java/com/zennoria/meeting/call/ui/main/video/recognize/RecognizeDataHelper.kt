/*
 * Keeps the ordered list of recognized speech and publishes a fresh copy of it through callback
 * after each change. Incoming messages from the same user within TIME of the previous entry are
 * appended to that entry's text and keep its outUUID. The receiver therefore sees one growing item
 * instead of many short ones. All list work runs inside execute from BaseAttendeeHelper.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import com.zennoria.meeting.call.helper.BaseAttendeeHelper
import com.zennoria.meeting.call.recognize.RecognizeMessage
import java.util.UUID

/**
 * Description : 会议识别信息的管理类
 *
 */
class RecognizeDataHelper(val callback: (MutableList<RecognizeModel>) -> Unit) :
    BaseAttendeeHelper("RecognizeDataHelper") {

    /**
     * Owned by this helper and only touched inside execute blocks; callers receive copies, never
     * this instance.
     */
    private val list = mutableListOf<RecognizeModel>()

    /**
     * 清空列表
     */
    fun clear() {
        execute("") {
            list.clear()
            // The empty copy is what lets listeners clear their view.
            callback(ArrayList(list))
        }
    }

    /**
     * 添加新数据，如果在一定时间内是同一用户，则拼接到上一条识别信息
     */
    fun addRecognizeData(recognizeData: RecognizeMessage.RecognizeData) {
        // Messages without text or without a user id are dropped before execute, so they never
        // reach the list.
        if (!recognizeData.allText.isNullOrEmpty() && !recognizeData.userId.isNullOrEmpty()) {
            execute(recognizeData) {

                // Only the last entry can absorb new text. For example, user A sends "hello" at 0
                // s and " world" at 5 s, giving one entry "hello world"; a message at 14 s is 9 s
                // after the merge, so it starts a new entry.
                list.lastOrNull()?.let { lastData ->
                    if (lastData.data.userId == recognizeData.userId
                        && System.currentTimeMillis() - lastData.addTime < TIME
                    ) {
                        // The old entry is replaced rather than edited because RecognizeModel is
                        // immutable; the new one gets a fresh addTime, so each merge restarts the
                        // window.
                        list.remove(lastData)
                        addItem(lastData.showText + recognizeData.allText, recognizeData, lastData.outUUID)
                    } else {
                        addItem(recognizeData.allText, recognizeData)
                    }
                } ?: addItem(recognizeData.allText, recognizeData)
            }
        }
    }

    /**
     * 添加新数据并回调新列表
     */
    private fun addItem(
        showText: String?,
        recognizeData: RecognizeMessage.RecognizeData,
        outUUID: String = UUID.randomUUID().toString()
    ) {
        val recognizeModel = RecognizeModel(
            outUUID = outUUID,
            data = recognizeData,
            showText = showText
        )
        list.add(recognizeModel)
        // A copy is passed so the receiver never shares the live list with later mutations.
        callback(ArrayList(list))
    }

    companion object {
        /**
         * 8000 ms merge window between consecutive messages from the same user.
         */
        private const val TIME = 1000L * 8
    }
}
