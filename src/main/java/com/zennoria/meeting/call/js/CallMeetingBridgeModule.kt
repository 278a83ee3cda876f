/*
 * Plugs call-meeting operations into the light app JS bridge. registerBaseJsOperation puts five
 * operation names, each mapped to its operation class, into the map it is given, replacing any
 * earlier entry under the same name. The options and base-operation hooks do nothing.
 */
package com.zennoria.meeting.call.js

import android.content.Context
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation
import com.galvonex.android.service.base.IProguard

class CallMeetingBridgeModule : IJsBridgeModule {

    override fun applyOptions(context: Context) {}

    override fun registerBaseJsOperation(oldJsOperation: MutableMap<String, Class<out AbstractOperation>>) {
        oldJsOperation["createVoiceMeeting"] = CreateVoiceMeetingOperation::class.java
        oldJsOperation["createLive"] = CreateLiveOperation::class.java
        oldJsOperation["createVideoMeeting"] = CreateVideoMeetingOperation::class.java
        oldJsOperation["createCallMeeting"] = CreateCallMeetingOperation::class.java
        oldJsOperation["joinCallMeeting"] = JoinCallMeetingOperation::class.java
    }

    override fun registerBaseOperation(map: Map<String, Class<out BaseOperation<IProguard>>>) {}
}
