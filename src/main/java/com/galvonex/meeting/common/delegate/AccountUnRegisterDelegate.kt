/*
 * Calls destroy on the MeetingCallManager instance whenever the account unregistration hook
 * parseAccountUnRegister runs.
 */
package com.galvonex.meeting.common.delegate

import android.content.Context
import com.galvonex.delegate.AccountUnregisterDelegate
import com.galvonex.meeting.common.core.MeetingCallManager

/**
 * Description：账号注销委托
 */
class AccountUnRegisterDelegate : AccountUnregisterDelegate {
    override fun parseAccountUnRegister(context: Context) {
        MeetingCallManager.getInstance().destroy()
    }

}
