/*
 * Answers a watermark query with the team's first and second watermark values and the
 * lightAppWaterMarkEnable feature flag, which falls back to false when the config holds no value.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation

import android.app.Activity
import com.melvenix.android.data.prefs.TeamSettings
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.galvonex.config.FeatureConfigsManager
import org.json.JSONObject

class WatermarkOperation(activity: Activity) :
        AbstractOperation(activity) {

    override fun execute(req: OperationContext, resp: OperationResponse) {
        // The response is marked async and successful before the data is built, and complete()
        // then delivers the filled object.
        resp.setAsync(true)
        resp.setSuccess(true)
        val jsonObject = JSONObject()
        jsonObject.put("firstWatermark", TeamSettings.getFirstWatermark())
        jsonObject.put("secondWatermark", TeamSettings.getSecondWatermark())
        jsonObject.put(
            "lightAppWaterMarkEnable",
            FeatureConfigsManager.getInstance()
                .getBoolean("lightAppWaterMarkEnable", false)
        )
        resp.setData(jsonObject)
        resp.complete()
    }

}
