package com.galvonex.room.appcenter

import java.io.Serializable

/**
 * 应用的混合(离线包)信息, 由服务端 JSON 的 hybridInfo 对象解析而来
 */
class HybridInfo : Serializable
