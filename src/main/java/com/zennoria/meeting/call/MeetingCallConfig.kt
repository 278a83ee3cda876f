/*
 * Holds the meeting module's shared switches and factories. It answers whether each meeting kind
 * is on: subtitles from the user cache, and the others from FeatureConfig.disabledFeatures. It
 * builds new launchers, picks a person id from PersonDetail, and lazily creates the single
 * MeetingSdkManager. The delegates in this package call these members instead of reading
 * configuration themselves.
 */
package com.zennoria.meeting.call

import com.melvenix.android.data.prefs.UserCacheManager
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.config.FeatureConfig
import com.galvonex.context.AppContextProvider
import com.zennoria.meeting.call.unify.CallLauncher
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import com.zennoria.meeting.call.unify.VoiceMeetingLauncher
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager

/**
 * Description：会议呼叫配置类
 */
object MeetingCallConfig {

    /**
     * The SDK manager is fetched and init() is called with the app context on first use only.
     * Later calls reuse the same initialised instance, and Kotlin's default lazy is synchronized.
     */
    private val meetingSdkManagerLazy: Lazy<MeetingSdkManager> = lazy {
        MeetingSdkManager.getInstance().apply {
            init(AppContextProvider.getAppContext())
        }
    }

    /**
     * 是否支持会议字幕功能
     * 0：关闭，1：打开
     */
    fun isMeetingSubtitlesEnabled(): Boolean {
        // Only a stored value of exactly 1 turns subtitles on. Any other value counts as off.
        return UserCacheManager.getEidCache().getInt("meetingSubtitles") == 1
    }

    fun isLiveMeetingNoticeEnabled(): Boolean {
        // The feature counts as on unless its key appears in the disabled list. The same rule
        // applies to the live, audio and video checks below.
        return !FeatureConfig.disabledFeatures.contains("liveMeetingNotice")
    }

    /**
     * 创建语音会议启动器
     */
    fun createVoiceLauncher(): VoiceMeetingLauncher {
        // Each create* call returns a fresh launcher, so callbacks set on one instance do not leak
        // to the next caller.
        return VoiceMeetingLauncher()
    }

    /**
     * 创建直播会议启动器
     */
    fun createLiveLauncher(): LiveCreateMeetingImpl {
        return LiveCreateMeetingImpl()
    }

    /**
     * 创建临时会议启动器
     */
    fun createCallLauncher(): CallLauncher {
        return CallLauncher()
    }

    fun isLiveMeetingEnabled(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("liveMeeting")
    }

    fun isAudioMeetingEnabled(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("audioMeeting")
    }

    fun isVideoMeetingEnabled(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("videoMeeting")
    }

    /**
     * Picks the id by precedence: wbUserId if non-empty, else userId if non-empty, else id. For
     * example, wbUserId "" and userId "u1" gives "u1". A null detail gives null.
     */
    fun getPersonId(detail:PersonDetail?):String?{
        var personId: String? = null
        detail?.apply {
            if (this.wbUserId.isNullOrEmpty()) {
                if (this.userId.isNullOrEmpty()) {
                    personId = id
                } else {
                    personId = userId
                }
            } else {
                personId = wbUserId
            }
        }
        return personId

    }

    fun getMeetingSdkManager(): MeetingSdkManager {
        // The first call here triggers the lazy initialisation above.
        return meetingSdkManagerLazy.value
    }

    /**
     * Maps the switch to 2 when enabled and 0 when disabled. FeatureValueDelegate passes these
     * values on under the key "audio", "live" or "video".
     */
    fun getAudioFeatureValue(): Int {
        return if (isAudioMeetingEnabled()) 2 else 0
    }

    fun getLiveFeatureValue(): Int {
        return if (isLiveMeetingEnabled()) 2 else 0
    }

    fun getVideoFeatureValue(): Int {
        return if (isVideoMeetingEnabled()) 2 else 0
    }
}
