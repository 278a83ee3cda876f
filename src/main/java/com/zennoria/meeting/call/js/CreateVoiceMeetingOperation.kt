/*
 * Light-app operation that passes its activity and callbacks to the base class and supplies the
 * voice launcher from MeetingCallConfig as its meeting creator.
 */
package com.zennoria.meeting.call.js

import android.app.Activity
import com.galvonex.meeting.common.create.MeetingCreator
import com.galvonex.meeting.common.lightapp.AbsLightAppMeetingOperation
import com.zennoria.meeting.call.MeetingCallConfig

/**
 * <p>语音会议操作类</p>
 */
class CreateVoiceMeetingOperation(activity: Activity?, vararg callbacks: Any) : AbsLightAppMeetingOperation(activity, *callbacks) {

    override fun createMeetingImpl(): MeetingCreator = MeetingCallConfig.createVoiceLauncher()
}
