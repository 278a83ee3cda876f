package com.galvonex.web.miniapp.widget

/**
 * Description：小程序菜单实体
 */
data class OptionEntity(
        val key: String,
        var callbackId: String,
        val optionText: Int,
        val optionIcon: Int)
