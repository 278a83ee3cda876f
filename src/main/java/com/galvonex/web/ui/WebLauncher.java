/*
 * Opens web content through static helpers. Each helper fills a WebParams.WebParamsBuilder with
 * some mix of app id, title, URL parameters and request code, then hands it to openWebParams. That
 * method first offers the URL to PortalLinkHandler. It starts WebActivity with the builder only
 * when the handler does not take the URL, so every entry point shares the same interception.
 */
package com.galvonex.web.ui;

import android.content.Context;

import com.dornemex.eas.eclite.model.XtMenu;
import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.portal.PortalLinkHandler;

public class WebLauncher {

    /**
     * Opens a fixed app id under a localized title, going through openAppWithName like any other
     * app launch.
     */
    public static void openServiceLeft(Context context) {
        openAppWithName(context, "10826", ResourceUtils.getString(R.string.fag_myself_ll_service_left_text));
    }

    /**
     * Maps an XtMenu entry onto the builder, using its app id, its name as the title and its url
     * as the URL parameters.
     */
    public static void openMenu(Context context, XtMenu menu) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(menu.getAppid())
                .setTitle(menu.getName())
                .setUrlParams(menu.getUrl());
        openWebParams(context, param);
    }

    public static void openUrl(Context context, String url) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setUrlParams(url);
        openWebParams(context, param);
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setUrlParams(url)
                .setTitle(title);
        openWebParams(context, param);
    }

    /**
     * Same as openUrlWithTitle, but also records startReqCode on the builder for the launched
     * page.
     */
    public static void openUrlWithTitleAndType(Context context, String url, String title, int startReqCode) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setUrlParams(url)
                .setTitle(title)
                .setStartReqCode(startReqCode);
        openWebParams(context, param);
    }

    /**
     * Sets only the app id, so the URL offered to PortalLinkHandler is whatever the builder holds
     * when no URL was set.
     */
    public static void openAppById(Context context, String appId) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(appId);
        openWebParams(context, param);
    }

    public static void openAppWithName(Context context, String appId, String title) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(appId)
                .setTitle(title);
        openWebParams(context, param);
    }

    public static void openAppWithUrl(Context context, String appId, String title, String urlParams) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(appId)
                .setTitle(title)
                .setUrlParams(urlParams);
        openWebParams(context, param);
    }

    public static void openWebPage(Context context, String appId, String title, String urlParams, int startReqCode) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(appId)
                .setTitle(title)
                .setUrlParams(urlParams)
                .setStartReqCode(startReqCode);
        openWebParams(context, param);
    }

    public static void openAppUrl(Context context, String appId, String url) {
        WebParams.WebParamsBuilder param = new WebParams.WebParamsBuilder()
                .setAppId(appId)
                .setUrlParams(url);
        openWebParams(context, param);
    }

    /**
     * Every helper ends here. A true return from PortalLinkHandler.openUrl means the link was
     * handled and no WebActivity is started; false falls through to WebActivity.start with the
     * same builder.
     */
    public static void openWebParams(Context context, WebParams.WebParamsBuilder builder) {
        if (PortalLinkHandler.INSTANCE.openUrl(context, builder.getUrlParams())) {
            return;
        }
        WebActivity.start(context, builder);
    }
}
