/*
 * Placeholder rows are told apart by an int type. The constructor is private, so rows come only
 * from the three factories, one for each type constant.
 */
package com.zennoria.meeting.call.ui.main.audio.data

/**
 * 语音会议列表里的占位行
 */
class AudioStubModel private constructor(val type: Int) : AudioAdapterModel {

    companion object {
        const val TYPE_NO_CON_MIKE = 1
        const val TYPE_DIVIDER = 2
        const val TYPE_MORE_GUEST = 3

        fun createNoConMike() = AudioStubModel(TYPE_NO_CON_MIKE)

        fun createDivider() = AudioStubModel(TYPE_DIVIDER)

        fun createMoreGuest() = AudioStubModel(TYPE_MORE_GUEST)
    }
}
