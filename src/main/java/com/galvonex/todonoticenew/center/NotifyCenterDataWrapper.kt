package com.galvonex.todonoticenew.center

import com.galvonex.request.IProguardKeeper
import com.galvonex.todonoticenew.category.CategoryItem
import com.galvonex.todonoticenew.data.TodoNoticeDataWrapper

/**
 * tagList and appInfoList may be null; the view lists start as empty mutable lists and, being var,
 * can be replaced later.
 */
data class NotifyCenterDataWrapper(
    // 分类列表下展示在页面上的类型
    var viewTagList: MutableList<CategoryItem> = mutableListOf(),
    var viewAppList: MutableList<CategoryItem> = mutableListOf(),
    val tagList: List<Tag>?,
    val appInfoList: List<AppInfo>?,
    // 列表中待办通知数据
    var todoNoticeDataWrapper: TodoNoticeDataWrapper?
) : IProguardKeeper {
    // 分类通知
    data class Tag(
        val tagId: String?,
        val tagName: String?
    ) : IProguardKeeper

    // 应用信息
    data class AppInfo(
        val appName: String?,
        val appId: String?,
        val appImageUrl: String?
    ) : IProguardKeeper
}
