/*
 * Fluent route launch from an activity. open stores the activity and the route, and withBundle
 * replaces the pending extras rather than merging them. callback builds the request and starts it,
 * delivering the result to the given callback.
 */
package com.galvonex.framework.router

import android.app.Activity
import android.os.Bundle
import com.didi.drouter.router.RouterCallback
import com.galvonex.router.RouteLauncher

/**
 * 链式打开路由：RouterBuilder.open(activity, uri).withBundle(bundle).callback(cb)，callback 时发出
 */
class RouterBuilder private constructor(private val activity: Activity, private val uri: String) {
    private var bundle = Bundle()

    fun withBundle(bundle: Bundle): RouterBuilder {
        this.bundle = bundle
        return this
    }

    fun callback(callback: RouterCallback) {
        RouteLauncher.buildRequest(uri).putExtras(bundle).start(activity, callback)
    }

    companion object {
        @JvmStatic
        fun open(activity: Activity, uri: String): RouterBuilder = RouterBuilder(activity, uri)
    }
}
