/*
 * Runs list work one job at a time on a private HandlerThread that is started at construction.
 * post, execute, postTask and loadPage all queue the block with its data, so jobs run in the order
 * they were submitted. schedule merges change notices into one delayed onNotify, whose override
 * must end by calling finishNotify. release drops queued work and stops the thread.
 */
package com.zennoria.meeting.call.helper

import android.os.Handler
import android.os.HandlerThread
import com.zennoria.meeting.call.ui.main.live.comment.NotifyTask

/**
 * 在自己的工作线程上串行处理参会人、评论、文件等列表数据，回调也在该线程上发出
 */
open class BaseAttendeeHelper(threadName: String) {

    private val thread = HandlerThread(threadName).apply { start() }

    private val handler = Handler(thread.looper)

    /**
     * 已排队、尚未完成的通知，期间再来的通知被合并
     */
    private var notifyPending = false

    fun <D> post(data: D, block: (D) -> Unit) {
        handler.post { block(data) }
    }

    fun <D> execute(data: D, block: (D) -> Unit) {
        post(data, block)
    }

    fun <D> postTask(data: D, block: (D) -> Unit) {
        post(data, block)
    }

    fun <D> loadPage(data: D, block: (D) -> Unit) {
        post(data, block)
    }

    /**
     * 合并短时间内的多次变化，NOTIFY_DELAY 后只通知一次
     */
    fun schedule(task: NotifyTask) {
        // Example: two non-forced calls 100 ms apart give one onNotify(false) 300 ms after the
        // first call. A forced call posts at once even while a notice is pending. Until
        // finishNotify runs, every later non-forced call is dropped.
        if (notifyPending && !task.forced) {
            return
        }
        notifyPending = true
        handler.postDelayed({ onNotify(task.forced) }, if (task.forced) 0 else NOTIFY_DELAY)
    }

    open fun onNotify(forced: Boolean) {
    }

    /**
     * 通知处理完毕，之后的变化重新排队
     */
    fun finishNotify() {
        notifyPending = false
    }

    open fun release() {
        handler.removeCallbacksAndMessages(null)
        thread.quitSafely()
    }

    companion object {
        private const val NOTIFY_DELAY = 300L
    }
}
