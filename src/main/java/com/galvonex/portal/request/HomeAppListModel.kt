/*
 * Holds home app list data: a singleLine flag, true by default, and apps, empty by default.
 */
package com.galvonex.portal.request

import com.galvonex.domain.CommonAppBean
import com.galvonex.request.IProguardKeeper

data class HomeAppListModel(
    var singleLine: Boolean = true,
    var apps: List<CommonAppBean> = emptyList()
) : IProguardKeeper
