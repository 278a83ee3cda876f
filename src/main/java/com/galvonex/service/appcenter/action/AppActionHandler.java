/*
 * Declares the actions the app center runs on behalf of apps: sharing and forwarding app messages,
 * opening apps, pages, URIs and web pages, handling a named JS action with JSON parameters, and
 * choosing people. Results that arrive later come back through the two nested callback interfaces
 * instead of return values.
 */
package com.galvonex.service.appcenter.action;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

import org.json.JSONObject;

public interface AppActionHandler {
    void shareAppLink(Activity context, String strItDesc, String netId, String openId, int msgType, String title);

    void requestAppResult(Context context, String appId, ResultCallback callback);

    void forwardAppMessage(Context context, String strTitle, String strItDesc, String strHttpUrl, String imgUrl, RecMessageItem message);

    void openUriInApp(Activity context, String url, String appId, Uri uri);

    boolean handleJsAction(Activity activity, String action, JSONObject params);

    void choosePerson(Activity context, String params, PersonSelectCallback callback);

    void selectPerson(Activity context, String appId, PersonSelectCallback callback);

    void shareToUsers(Activity activity, List<String> userIds, int msgType);

    void openApp(Activity context, String appId);

    void openAppPage(Activity context, String appId, String pageId);

    void openPubApp(Activity context, CsPubAppInfo csPubAppInfo);
    void openWebPage(Activity context, String url, String appId, String appName, String title, String extra);
    void handleAppClick(Activity context, String pid);

    /**
     * Receives the outcome of choosePerson or selectPerson as a PersonDetail plus a separate name
     * string.
     */
    interface PersonSelectCallback {
        void onPersonSelected(PersonDetail person, String personName);
    }

    /**
     * Receives the outcome of requestAppResult as three strings: the app id, a status and a
     * result.
     */
    interface ResultCallback {
        void onCallBack(String appId, String status, String result);
    }
}
