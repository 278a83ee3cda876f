/*
 * Opens in-app web pages by packing values into a Bundle and handing it to RouteLauncher under one
 * fixed web route; the open methods differ only in which keys they set. buildAppUrl turns an
 * AppEntity into the launch URL used by openAppWithMenu. openAppAccessControlPage assembles its
 * own query string before delegating to openWebPage. Nothing is kept between calls.
 */
package com.galvonex.service.appcenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.context.AppContextProvider;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppWebLauncher {

    public static void openWebPage(Context context, String url, String title) {
        Bundle data = new Bundle();
        data.putString("webviewUrl", url);
        data.putString("titleName", title);
        RouteLauncher.openRoute(context, "cloudhub://web/new", data);
    }

    public static void openWebPageByAppId(Context context, String appId, String title) {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("titleName", title);
        RouteLauncher.openRoute(context, "cloudhub://web/new", data);
    }

    public static void openAppWebPage(Context context, String appId, String url) {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("webviewUrl", url);
        RouteLauncher.openRoute(context, "cloudhub://web/new", data);
    }

    /**
     * Besides title and URL, this sets postCloseEvent and showMenu to true, flags the other open
     * methods leave unset.
     */
    public static void openAppWithMenu(Context context, String title, AppEntity appEntity) {
        Bundle data = new Bundle();
        data.putString("titleName", title);
        data.putString("webviewUrl", buildAppUrl(appEntity));
        data.putBoolean("postCloseEvent", true);
        data.putBoolean("showMenu", true);
        RouteLauncher.openRoute(context, "cloudhub://web/new", data);
    }

    /**
     * Starts from the entity's normalized order URL and keeps any query it already has, then
     * appends the app fields; Uri.Builder percent-encodes each appended value. Example: order
     * state 3 or 5 gives isTrial=true, while state 4 gives isTrial=false.
     */
    public static String buildAppUrl(AppEntity appEntity) {
        Uri uri = Uri.parse(UrlUtils.normalizeUrl(appEntity.getOrderUrl()));
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("domainName", appEntity.getDomainName());
        builder.appendQueryParameter("appId", appEntity.getAppId());
        builder.appendQueryParameter("appName", appEntity.getAppName());
        builder.appendQueryParameter("appLogo", appEntity.getAppLogo());
        boolean isTrial = appEntity.getOrderState() == 3 ||
                appEntity.getOrderState() == 5;
        builder.appendQueryParameter("isTrial", "" + isTrial);
        builder.appendQueryParameter("appType", "" + appEntity.getAppType());
        return builder.build().toString();
    }

    /**
     * Only the name and logo are encoded with URLEncoder, and each falls back to an empty string
     * if UTF-8 encoding is reported unsupported. eid, appid and appType go into the query as they
     * are. roleType is 1 when TeamSettings reports the user as app manager, otherwise 0.
     */
    public static void openAppAccessControlPage(Context context, AppEntity appEntity) {
        String name = "";
        String logo = "";
        try {
            name = URLEncoder.encode(appEntity.getAppName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = "";
        }
        try {
            logo = URLEncoder.encode(appEntity.getAppLogo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logo = "";
        }
        StringBuilder params = new StringBuilder();
        params.append("eid=").append(Me.get().open_eid)
                .append("&appid=").append(appEntity.getAppId())
                .append("&roleType=").append((TeamSettings.isAppManager() ? "1" : "0"))
                .append("&appName=").append(name)
                .append("&logourl=").append(logo)
                .append("&appType=").append(appEntity.getAppType());
        // The result has the form host/indexUrl?eid=...&appid=...&roleType=..., and the page title
        // passed on is the unencoded app name.
        String url = AppContextProvider.getHost() + "/" + appEntity.getAccessControlIndexUrl() + "?" + params.toString();
        AppWebLauncher.openWebPage(context, url, appEntity.getAppName());
    }
}
