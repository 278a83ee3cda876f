/*
 * Static entry that creates a RouteBuilder for a context and a route.
 */
package com.galvonex.framework.router;

import android.content.Context;

/**
 * 按路由地址构建一次跳转
 */
public class Router {

    public static RouteBuilder build(Context context, String uri) {
        return new RouteBuilder(context, uri);
    }
}
