package com.galvonex.hpplay

/**
 * 投屏 SDK 的全局开关
 */
object HpplayConfig {
    @JvmField
    var DEBUG = false
}
