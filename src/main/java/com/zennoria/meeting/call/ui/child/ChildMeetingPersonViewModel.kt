/*
 * Extends the child view model with syncHelper, taken once from the MeetingCounter singleton when
 * the model is constructed, for subclasses to use.
 */
package com.zennoria.meeting.call.ui.child

import android.app.Application
import com.zennoria.meeting.call.ui.main.MeetingCounter
import com.zennoria.meeting.call.ui.main.MeetingMemberManager

abstract class ChildMeetingPersonViewModel(application: Application) :
    ChildMeetingViewModel(application) {
    protected val syncHelper: MeetingMemberManager = MeetingCounter.getInstance().meetingPersonSyncHelper
}
