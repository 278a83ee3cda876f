package com.zennoria.meeting.call.js

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.b
import com.didi.drouter.router.g
import com.didi.drouter.router.h
import com.galvonex.log.Logger
import com.zennoria.meeting.call.MeetingCallConfig

class CallRouteHandler : b {

    private val tag = CallRouteHandler::class.java.simpleName

    override fun a(request: g, result: h) {
        Logger.d(tag, "handle : " + request.uri + ",context=" + request.context)
        val context = request.context
        // Only a FragmentActivity context launches; any other context is ignored and nothing is
        // written to the result.
        if (context is FragmentActivity) {
            val launcher = MeetingCallConfig.createLiveLauncher()
            launcher.createFromUri(context, request.uri)
        }

    }
}
