/*
 * Response model for portal info; the resp itself and each of its fields may be null.
 */
package com.galvonex.portal.request

import com.galvonex.request.IProguardKeeper

data class PortalInfoModel(
    val portalInfoResp: PortalInfoResp?
) : IProguardKeeper {

    data class PortalInfoResp(
        val buName: String?,
        val name: String?,
        val type: String?
    ) : IProguardKeeper
}
