/*
 * Dispatches URLs to UrlOpener instances looked up by the URL with any query cut off; the opener
 * receives the full URL, the callback id and the extras.
 */
package com.galvonex.router.handlers;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.RouterHandler;
import com.galvonex.router.support.UrlOpener;

import java.util.HashMap;
import java.util.Map;

public class OpenerRouteHandler implements RouterHandler {
    private final Map<String, UrlOpener> openers = new HashMap<>();

    private static String stripQuery(String url) {
        int queryStart = url.indexOf("?");

        return queryStart > -1 ? url.substring(0, queryStart) : url;
    }

    @Override
    public boolean supportUrl(String url) {
        String host = stripQuery(url);
        // Only an exact match of the query-free URL counts.
        return openers.containsKey(host);
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extras, String callbackId) {
        String host = stripQuery(url);
        UrlOpener opener = openers.get(host);
        // execRoute expects supportUrl to have returned true first; for an unknown URL the map
        // lookup yields null.
        opener.open(context, url, callbackId, extras);
    }
}
