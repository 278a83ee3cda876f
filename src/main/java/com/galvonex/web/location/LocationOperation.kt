/*
 * Answers a portal location request with JSON whose location field is "home" when the given
 * PortalLocation reports home, and "single" otherwise. getDataClass names PortalLocation as the
 * data type handed to handle, and FixedLocation supplies a constant answer.
 */
package com.galvonex.web.location

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation
import org.json.JSONObject

class LocationOperation(
    activity: Activity?,
    vararg callbacks: Any,
) : BaseOperation<PortalLocation>(activity, *callbacks) {


    override fun isSupported(): Boolean {
        return true
    }

    override fun getDataClass(): Class<PortalLocation>? {
        return PortalLocation::class.java
    }


    override fun handle(
        operationContext: OperationContext?,
        response: OperationResponse?,
        portalLocation: PortalLocation?,
    ) {
        // A null location sends no response at all, neither success nor error.
        if (portalLocation != null) {
            val json = JSONObject()
            json.put("location", if (portalLocation.isHome()) "home" else "single")
            response?.onSuccess(json)
        }
    }

    class FixedLocation(private val home: Boolean) : PortalLocation {
        override fun isHome(): Boolean {
            return home
        }
    }

    companion object
}
