/*
 * Adapts the router result callback for routes that return a View. The view must implement
 * ViewInitializer: it is first told to initialise its data and then handed to onViewReady. When
 * there is no view, onError receives "noView".
 */
package com.galvonex.router

import android.view.View
import com.didi.drouter.router.Result

/**
 * 路由回调的包装类，用于处理获取到View的特殊情况
 */
abstract class ViewRouteCallback : RouteLauncher.RouteListener {
    override fun onResult(result: Result) {
        result.view?.let {
            (it as ViewInitializer).initViewData()
            onViewReady(it)
        } ?: onError("noView")
    }

    /**
     * 当获取到View并初始化数据后的回调
     */
    abstract fun onViewReady(view: View)

    /**
     * 错误回调，可选实现
     */
    open fun onError(errorMsg: String) {}
}
