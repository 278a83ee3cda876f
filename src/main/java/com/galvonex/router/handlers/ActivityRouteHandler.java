package com.galvonex.router.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvonex.framework.router.RouterHandler;
import com.galvonex.router.registry.Route;
import com.galvonex.router.registry.RouteTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRouteHandler implements RouterHandler {
    /**
     * Keys are query-free URLs; a later route with the same key replaces the earlier one.
     */
    private final Map<String, Class<? extends Activity>> activityRoutes = new HashMap<>();

    public ActivityRouteHandler() {
        loadRoutes();
    }

    private void registerRoute(String url, Class<? extends Activity> activityClass) {
        // Routes with a null or empty URL are skipped and never become reachable.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = stripQuery(url);
        activityRoutes.put(host, activityClass);
    }

    private static String stripQuery(String url) {
        int queryStart = url.indexOf("?");

        return queryStart > -1 ? url.substring(0, queryStart) : url;
    }

    @Override
    public boolean supportUrl(String url) {
        String host = stripQuery(url);
        return activityRoutes.containsKey(host);
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extras, String callbackId) {
        String host = stripQuery(url);
        Intent intent = new Intent();
        if (activityRoutes.containsKey(host)) {
            intent.setClass(context, activityRoutes.get(host));
        }
        intent.setData(Uri.parse(url));
        if (extras != null) {
            // replaceExtras swaps out all extras, so callback_id must be put after this call to
            // survive.
            intent.replaceExtras(extras);
        }

        if (!TextUtils.isEmpty(callbackId)) {
            intent.putExtra("callback_id", callbackId);
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (flags != 0) {
            intent.addFlags(flags);
        }

        context.startActivity(intent);
    }

    private void loadRoutes() {
        // An exception while reading the table is only printed; routes registered before it stay
        // in the map.
        try {
            List<Route> allRoues = RouteTable.getRoutes();
            if (allRoues != null) {
                for (Route route : allRoues) {
                    registerRoute(route.url, route.activityClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
