/*
 * Reacts to the parameter callback by saving the meetingSubtitles value as an integer company
 * preference.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.delegate.SampleGrayParamsDelegate

/**
 * 企业参数中会议的设置存入企业缓存
 */
class MeetingGrayParamsDelegate : SampleGrayParamsDelegate() {

    override fun onParamsCallback() {
        //会议字幕
        saveIntCompanyPrefs("meetingSubtitles")
    }
}
