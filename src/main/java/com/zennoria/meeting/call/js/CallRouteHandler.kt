/*
 * Routes a meeting URI to the live launcher from MeetingCallConfig. The request is acted on only
 * when its context is a FragmentActivity; otherwise the handler just logs it and returns.
 */
package com.zennoria.meeting.call.js

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.galvonex.log.Logger
import com.zennoria.meeting.call.MeetingCallConfig

class CallRouteHandler : IRouterHandler {

    private val tag = CallRouteHandler::class.java.simpleName

    override fun handle(request: Request, result: Result) {
        Logger.d(tag, "handle : " + request.uri + ",context=" + request.context)
        val context = request.context
        if (context is FragmentActivity) {
            val launcher = MeetingCallConfig.createLiveLauncher()
            launcher.createFromUri(context, request.uri)
        }

    }
}
