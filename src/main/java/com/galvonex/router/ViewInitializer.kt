package com.galvonex.router

/**
 * 路由返回的 View 需实现的接口，用于在回调前初始化数据
 */
interface ViewInitializer {
    /**
     * Runs before the view is passed to onViewReady.
     */
    fun initViewData()
}
