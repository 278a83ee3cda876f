/*
 * Forwards navigation directly to RouteLauncher.openRoute with the same context, uri and bundle.
 */
package com.galvonex.router;

import android.content.Context;
import android.os.Bundle;

/**
 * 按路由地址打开页面, 带上参数
 */
public class Router {

    public static void navigate(Context context, String uri, Bundle bundle) {
        RouteLauncher.openRoute(context, uri, bundle);
    }
}
