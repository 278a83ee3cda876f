/*
 * Handles a routed request by passing its URI text to each handler in a fixed order and letting
 * the first one that supports it run the route. Once one handler claims the URL, the later ones
 * are never asked; if none claims it, nothing happens.
 */
package com.galvonex.router;

import androidx.annotation.NonNull;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.galvonex.framework.router.RouterHandler;
import com.galvonex.router.handlers.ActivityRouteHandler;
import com.galvonex.router.handlers.ExternalRouteHandler;
import com.galvonex.router.handlers.LightAppRouteHandler;
import com.galvonex.router.handlers.LocalRouteHandler;
import com.galvonex.router.handlers.OpenerRouteHandler;

import java.util.Arrays;
import java.util.List;

/**
 * cloudhub:// 等应用内地址的路由: 依次问各个 RouterHandler, 第一个认领的打开
 */
public class RouteHandlerChain implements IRouterHandler {

    /**
     * Order matters: a URL that several handlers support goes to the earliest one in this list.
     */
    private final List<RouterHandler> handlers = Arrays.asList(new ActivityRouteHandler(),
            new ExternalRouteHandler(), new LightAppRouteHandler(), new LocalRouteHandler(), new OpenerRouteHandler());

    @Override
    public void handle(@NonNull Request request, @NonNull Result result) {
        String url = request.getUri().toString();
        for (RouterHandler handler : handlers) {
            if (handler.supportUrl(url)) {
                // The start flags and callback id come from the request's extra bundle; getInt
                // gives 0 and getString gives null when they are absent.
                handler.execRoute(request.getContext(), url, request.getExtra().getInt("DRouter_start_activity_flags"),
                        request.getExtra(), request.getExtra().getString("callback_id"));
                return;
            }
        }
    }
}
