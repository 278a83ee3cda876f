/*
 * Holds a context and a route string until navigate, which builds a request for the route with
 * RouteLauncher and starts it from that context, with no extras or flags.
 */
package com.galvonex.framework.router;

import android.content.Context;

import com.galvonex.router.RouteLauncher;

/**
 * 按路由地址打开页面：AppRouter.open(context, uri).navigate()
 */
public class AppRouter {

    private final Context context;
    private final String uri;

    private AppRouter(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    public static AppRouter open(Context context, String uri) {
        return new AppRouter(context, uri);
    }

    public void navigate() {
        RouteLauncher.buildRequest(uri).start(context);
    }
}
