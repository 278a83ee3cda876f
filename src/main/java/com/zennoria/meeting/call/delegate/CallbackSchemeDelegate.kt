/*
 * Handles the "createvoicemeeting" scheme when a caller wants a result. It starts a voice meeting
 * and reports back through the caller's listener.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.SchemeCallbackDelegate
import com.galvonex.delegate.SchemeCallbackDelegate.SchemeCallbackBean
import com.galvonex.delegate.SchemeCallbackDelegate.SchemeCallbackListener
import com.zennoria.meeting.call.MeetingCallConfig

class CallbackSchemeDelegate : SchemeCallbackDelegate {
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity, uri: Uri?,
        iCallback: SchemeCallbackListener
    ): Boolean {
        //创建语音会议
        if (TextUtils.equals(uri?.host, "createvoicemeeting")) {
            // The after-callback is registered before creation starts, so it is already in place
            // when the launcher runs.
            MeetingCallConfig.createVoiceLauncher().run {
                setAfterCallback {
                    notifyCallback(iCallback)
                }
                createFromUriWithoutCallback(fragmentActivity, uri)
            }
            // A null uri yields a null host, which fails the comparison and returns false.
            return true
        }
        return false
    }

    /**
     * 调用回调
     * @param iCallback SchemeCallbackListener
     */
    private fun notifyCallback(iCallback: SchemeCallbackListener) {
        // The bean is sent as newly constructed; no fields are set on it here.
        val callbackRes = SchemeCallbackBean()
        iCallback.onSchemeCallback(callbackRes)
    }

}
