/*
 * Runs the base intent handling, reports the dismissed notification id to MeetingCallManager, then
 * cancels that notification.
 */
package com.galvonex.meeting.common.push

import android.content.Intent
import com.melvenix.android.ui.notification.NotificationHelper
import com.galvonex.meeting.common.core.MeetingCallManager

class NotificationDismissTask(intent: Intent, private val notificationId: Int) :
    IntentRunnable(intent) {
    override fun run() {
        super.run()
        MeetingCallManager.getInstance().onNotificationDismissed(notificationId)
        NotificationHelper.getInstance().cancelNotification(notificationId)
    }

    companion object
}
