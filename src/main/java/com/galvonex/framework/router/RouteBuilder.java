/*
 * Collects flags and extras in one Bundle and, on navigate, passes the context, route and bundle
 * to RouteLauncher.openRoute; created through Router.build.
 */
package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.router.RouteLauncher;

/**
 * 一次路由跳转：地址、启动标记和参数，navigate 时打开
 */
public class RouteBuilder {
    private final Context context;
    private final String uri;
    private final Bundle extras = new Bundle();

    RouteBuilder(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    public RouteBuilder addFlags(int flags) {
        // Flags build up by bitwise OR in one int extra, starting from 0 when unset; for example,
        // adding 0x1 and then 0x4 stores 0x5.
        extras.putInt("DRouter_start_activity_flags", extras.getInt("DRouter_start_activity_flags") | flags);
        return this;
    }

    public RouteBuilder withBundle(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }

    public void navigate() {
        RouteLauncher.openRoute(context, uri, extras);
    }
}
