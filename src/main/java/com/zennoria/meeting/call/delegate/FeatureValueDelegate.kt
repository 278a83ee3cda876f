/*
 * Answers feature-value queries for "live", "audio" and "video" with MeetingCallConfig's 2/0
 * values.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.delegate.FeatureValueProvider
import com.zennoria.meeting.call.MeetingCallConfig

class FeatureValueDelegate : FeatureValueProvider {
    /**
     * Any other key returns null. For example, "audio" with audioMeeting disabled returns 0.
     */
    override fun getFeatureValue(key: String): Any? {
        return when (key) {
            "live" -> MeetingCallConfig.getLiveFeatureValue()
            "audio" -> MeetingCallConfig.getAudioFeatureValue()
            "video" -> MeetingCallConfig.getVideoFeatureValue()
            else -> null
        }
    }
}
