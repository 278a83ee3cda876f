/*
 * Single-method callback, usable as a Kotlin lambda, that receives the changed shared-file list.
 */
package com.zennoria.meeting.call.ui.file

/**
 * 会议文件列表变化的回调，收到的是新列表
 */
fun interface ShareFileDataListener {
    fun onChanged(list: List<ShareFileCtoModel>)
}
