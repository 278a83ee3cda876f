/*
 * On user logout, calls destroy on the cast manager; the context argument is unused.
 */
package com.galvonex.cast.delegate

import android.content.Context
import com.galvonex.cast.CastManager
import com.galvonex.delegate.UserLogoutDelegate

class CastLogoutDelegate : UserLogoutDelegate {
    override fun parseUserLogout(context: Context) {
        CastManager.getInstance().destroy()
    }
}
