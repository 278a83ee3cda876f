/*
 * Stores a persisted flag for the full-screen drag hint: it reads false until markDragHintShown
 * writes true with an asynchronous apply.
 */
package com.zennoria.meeting.call.helper

import com.melvenix.android.data.prefs.AppPrefs

/**
 * 全屏视频“可拖动关闭”提示只显示一次
 */
object DragHintPrefs {

    private const val KEY_DRAG_HINT_SHOWN = "meeting_full_video_drag_hint_shown"

    fun isDragHintShown(): Boolean = AppPrefs.getPreferences().getBoolean(KEY_DRAG_HINT_SHOWN, false)

    fun markDragHintShown() {
        AppPrefs.getPreferences().edit().putBoolean(KEY_DRAG_HINT_SHOWN, true).apply()
    }
}
