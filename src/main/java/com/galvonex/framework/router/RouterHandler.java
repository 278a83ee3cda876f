/*
 * Contract for route handlers: supportUrl claims a route, and execRoute launches it with flags,
 * extras and a callback id.
 */
package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

/**
 * 一类路由地址的处理者: supportUrl 认领地址, execRoute 打开它
 */
public interface RouterHandler {

    boolean supportUrl(String url);

    void execRoute(Context context, String url, int flags, Bundle extras, String callbackId);
}
