/*
 * Claims only the app-center URL, with or without a query, and answers it by opening the web app
 * with a fixed id through WebLauncher; flags, extras and callbackId are not used.
 */
package com.galvonex.router.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvonex.framework.router.RouterHandler;
import com.galvonex.web.ui.WebLauncher;

import java.util.HashSet;
import java.util.Set;

public class LightAppRouteHandler implements RouterHandler {

    private Set<String> appCenterHosts = new HashSet<>();

    public LightAppRouteHandler() {
        appCenterHosts.add("cloudhub://lightApp/appCenter");
    }

    @Override
    public boolean supportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The URL up to its first "?" must equal the stored string exactly.
        String host = url;
        if (url.contains("?")) {
            host = url.substring(0, url.indexOf("?"));
        }
        return appCenterHosts.contains(host);
    }

    @Override
    public void execRoute(Context context, String url, int flags, Bundle extras, String callbackId) {
        // With a non-Activity context nothing is opened and no error is reported.
        if (context instanceof Activity) {
            WebLauncher.openAppById((Activity) context, "10713");
        }
    }
}
