/*
 * Forwards the home-resumed event to the cast manager's onHomeResumed, ignoring the activity
 * passed in.
 */
package com.galvonex.cast.delegate

import androidx.fragment.app.FragmentActivity
import com.galvonex.cast.CastManager
import com.galvonex.delegate.HomeResumedDelegate

class CastHomeResumeDelegate : HomeResumedDelegate {
    override fun parseHomeResumed(fragmentActivity: FragmentActivity) {
        CastManager.getInstance().onHomeResumed()
    }
}
