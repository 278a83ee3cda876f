package com.galvonex.room.appcenter

import java.io.Serializable

/**
 * 应用的 hybrid 离线包信息，随 AppEntity 序列化存库
 */
data class HybridInfo(
    var hybridId: String? = null,
    var version: String? = null,
    var url: String? = null
) : Serializable
