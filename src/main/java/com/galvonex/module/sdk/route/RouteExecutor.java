/*
 * Runs the route named by moduleKey with its Bundle and reports the outcome through RouteCallback.
 */
package com.galvonex.module.sdk.route;

import android.content.Context;
import android.os.Bundle;

/**
 * 执行模块发起的路由
 */
public interface RouteExecutor {

    boolean execute(Context context, String moduleKey, Bundle bundle, RouteCallback callback);
}
