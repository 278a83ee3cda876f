/*
 * Wraps DRouter as the app's single routing entry point, building page requests from a uri and
 * loading service implementations by class. startRoute adds a multi-task policy. When the bundle
 * holds a "multipleTaskId", it first tries MultipleTaskStackManager to reuse an existing task, and
 * otherwise marks the launch to open in a separate task. Every start method ends in
 * buildRequest(uri).putExtras(...).start(...), optionally passing a listener or adapter.
 */
package com.galvonex.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.drouter.service.ServiceLoader
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback

/**
 * 路由启动器统一入口
 */
object RouteLauncher {
    /**
     * 构建路由请求，为链式调用打基础 开启页面和获取服务
     */
    @JvmStatic
    fun buildRequest(uri: String): Request = com.didi.drouter.api.DRouter.build(uri)

    /**
     * 构建获取服务的请求
     *
     * */
    @JvmStatic
    fun <T> buildFunction(serviceClass: Class<T>): ServiceLoader<T> = com.didi.drouter.api.DRouter.build(serviceClass)

    /**
     * 获取所有服务
     */
    fun <T> getAllServices(serviceClass: Class<T>): List<T> =
        buildFunction(serviceClass).getAllService()

    /**
     * 获取服务实例
     */
    @JvmStatic
    fun <T> getService(serviceClass: Class<T>): T? =
        buildFunction(serviceClass).getService()

    /**
     * 启动页面，依据多任务栈管理
     */
    @JvmStatic
    fun Context.startRoute(
        uri: String,
        params: Bundle,
        multipleUnlimited: Boolean
    ) {
        // Without a "multipleTaskId" this block is skipped and the page starts with the given
        // extras unchanged.
        params.getString("multipleTaskId")?.also {
            // 判断是否为可重复打开的页面，如果是就直接打开页面，非就按照多任务策略开启页面
            if (!multipleUnlimited) {
                // 获取任务栈管理器，并尝试打开已存在的页面
                val success = MultipleTaskStackManager.instance.bringTaskToFront(
                    this, it,
                    params.getIntArray("DRouter_start_activity_animation")
                )
                // 如果尝试打开已存在的页面成功，则不再进行后续操作
                if (success) {
                    // Returning here launches no new page; the existing task is shown instead.
                    return
                }
            }
            // 设置启动Activity的标志位，使其作为一个新的任务启动
            params.putInt(
                "DRouter_start_activity_flags",
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }

        // The flags were written into params before putExtras, so they reach the request.
        buildRequest(uri)
            .putExtras(params)
            .start(this)
    }

    /**
     * 打开路由
     */
    @JvmStatic
    fun Context.openRoute(
        uri: String,
        params: Bundle = Bundle.EMPTY
    ) {
        // With the Bundle.EMPTY default, callers may omit params and no extras are added.
        buildRequest(uri)
            .putExtras(params)
            .start(this)
    }

    /**
     * 使用监听器模式打开路由
     */
    @JvmStatic
    fun Context.openRouteWithListener(
        uri: String,
        params: Bundle,
        listener: RouteListener
    ) {
        buildRequest(uri)
            .putExtras(params)
            .start(this, listener)
    }

    /**
     * 使用监听器模式打开路由
     */
    @JvmStatic
    fun Context.startRouteWithListener(
        uri: String,
        params: Bundle,
        listener: RouteListener
    ) {
        buildRequest(uri)
            .putExtras(params)
            .start(this, listener)
    }

    /**
     * 使用回调适配器打开路由
     */
    @JvmStatic
    fun startRouteWithAdapter(
        context: Context,
        uri: String,
        params: Bundle,
        adapter: RouteCallbackAdapter
    ) {
        buildRequest(uri)
            .putExtras(params)
            .start(context, adapter)
    }


    /**
     * Lets callers pass a router callback through this API by this type.
     */
    interface RouteListener : RouterCallback

    /**
     * 路由回调适配器
     *
     */
    abstract class RouteCallbackAdapter : RouterCallback.ActivityCallback() {
        /**
         * The empty default lets subclasses override only the activity callbacks they need.
         */
        override fun onResult(result: Result) {}
    }


    /**
     * 不带参数使用监听器模式打开路由
     */
    @JvmStatic
    fun Context.startRouteWithListenerNoBundle(
        uri: String,
        listener: RouteListener
    ) {
        // Same path as startRouteWithListener but adds no extras.
        buildRequest(uri).start(this, listener)
    }

}
