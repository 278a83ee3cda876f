/*
 * Light app operation that hands meeting creation to a new CallActionHandler, the same handler the
 * profile screen's video-call action uses to create a meeting.
 */
package com.zennoria.meeting.call.js

import android.app.Activity
import com.galvonex.meeting.common.create.MeetingCreator
import com.galvonex.meeting.common.lightapp.AbsLightAppMeetingOperation
import com.zennoria.meeting.call.unify.CallActionHandler

/**
<p>视频会议操作类</p>
 */
class CreateVideoMeetingOperation(activity: Activity?, vararg callbacks: Any) : AbsLightAppMeetingOperation(activity, *callbacks) {

    override fun createMeetingImpl(): MeetingCreator = CallActionHandler()

    companion object
}
