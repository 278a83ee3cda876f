package com.zennoria.meeting.call.ui.main

/**
 * 各参会人（按 uid）的音量，0-100
 */
class VolumeMap : HashMap<String, Int>() {

    /**
     * 没有记录的 uid 音量为 0
     */
    fun getVolume(uid: String?): Int {
        return get(uid ?: return 0) ?: 0
    }
}
