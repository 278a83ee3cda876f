/*
 * Routes URLs to activities named by class-name strings that the loaded modules publish. The
 * constructor merges the router map of every non-null module from ModuleManager into one map, so a
 * module read later overwrites an equal key. Lookups use the URL up to its first "?". execRoute
 * starts an intent by class name with the full URI as data, the raw query as "routeParam", the
 * caller's extras and the callback id.
 */
package com.galvonex.router.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.galvonex.framework.router.RouterHandler;
import com.galvonex.log.Logger;
import com.galvonex.module.sdk.Module;
import com.galvonex.module.sdk.ModuleManager;

public class ExternalRouteHandler implements RouterHandler {

    /**
     * Maps a query-free URL to the fully qualified activity class name to launch.
     */
    private final ArrayMap<String, String> externalRoutes = new ArrayMap<>();

    public ExternalRouteHandler() {
        loadExternalRoutes();
    }

    private void loadExternalRoutes() {
        ArrayMap<String, Module> modules = ModuleManager.getInstance().getModules();
        // With no modules the map stays empty and supportUrl is false for every URL.
        if (modules.isEmpty()) {
            return;
        }

        for (int i = 0; i < modules.size(); i++) {
            // Modules are visited by index in the ArrayMap's own key order.
            Module module = modules.get(modules.keyAt(i));
            if (module != null) {
                externalRoutes.putAll(module.getRouterMap());
            }
        }
    }

    private static String stripQuery(String url) {
        int queryStart = url.indexOf("?");

        return queryStart > -1 ? url.substring(0, queryStart) : url;
    }

    @Override
    public boolean supportUrl(String url) {
        Logger.d("router", "ExternalRouterHandler supportUrl url = " + url);
        String host = stripQuery(url);
        return externalRoutes.containsKey(host);
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extras, String callbackId) {
        String host = stripQuery(url);
        Logger.d("router", "ExternalRouterHandler execRoute host = " + host);
        // An unregistered URL only logs a warning; no activity is started.
        if (!externalRoutes.containsKey(host)) {
            Logger.w("router", "ExternalRouterHandler execRoute host is not register~!~!~");
            return;
        }
        Uri requestUri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setClassName(context, externalRoutes.get(host));
        intent.setData(requestUri);
        intent.putExtra("routeParam", requestUri.getQuery());
        if (extras != null) {
            // Merges the caller's extras into those set so far. callback_id comes next so it
            // is kept.
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(callbackId)) {
            intent.putExtra("callback_id", callbackId);
        }

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The caller's flags are added on top of any new-task flag.
        if (flags != 0) {
            intent.addFlags(flags);
        }

        context.startActivity(intent);
    }

}
