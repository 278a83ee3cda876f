package com.galvonex.portal.adapter

import com.galvonex.portal.js.PortalBean

/**
 * Pairs a portal with its position and its own mutable expanded state.
 */
data class CollapsePortalBean(
    val portalBean: PortalBean,
    //portal 在应用中心所在的位置, 0-n
    val location: Int,
    //portal 是否展开
    var expanded: Boolean = false,
)
