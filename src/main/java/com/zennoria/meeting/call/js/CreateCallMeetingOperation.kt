/*
 * Light app operation whose meetings are built by CallMeetingCreator, so the meeting type and
 * options come from the JSON the page passes.
 */
package com.zennoria.meeting.call.js

import android.app.Activity
import com.galvonex.meeting.common.create.MeetingCreator
import com.galvonex.meeting.common.lightapp.AbsLightAppMeetingOperation

class CreateCallMeetingOperation(activity: Activity?, vararg callbacks: Any) : AbsLightAppMeetingOperation(activity, *callbacks) {

    override fun createMeetingImpl(): MeetingCreator = CallMeetingCreator()

    companion object
}
