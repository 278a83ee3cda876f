package com.galvonex.web.miniapp.widget

/**
 * Description：小程序底部导航item实体
 */
data class ItemEntity(
        val text: String,
        val callbackId: String)
