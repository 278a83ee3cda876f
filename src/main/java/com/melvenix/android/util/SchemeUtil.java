/*
 * Parses the link once, copies its query parameters into a JSONObject, and offers the host and
 * parameters to the handlers in turn. A handler that accepts the link ends the call, so the
 * callback runs only when the host switch was reached. A context that is not an Activity skips the
 * router, and one that is not a FragmentActivity skips the delegates.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.xuntong.lightapp.runtime.SchemeRouter;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.todonoticenew.TodoNoticeActivity;
import com.galvonex.web.ui.WebLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地 scheme(cloudhub://host?参数): 先交给 SchemeRouter (各模块的 ILocalSchemeDelegate 和它认得的页面), 再交给各模块的 INormalSchemeDelegate, 再按 host 打开页面
 */
public class SchemeUtil {

    public static void handleScheme(Context context, String url, SchemeUtils.SchemeCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        JSONObject params = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                // When a name is given more than once, only its first value is kept.
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The router needs both an Activity and a host; a link without a host goes straight on.
        if (context instanceof Activity && host != null && SchemeRouter.handleScheme((Activity) context, host, params)) {
            return;
        }
        if (context instanceof FragmentActivity && DelegateHelper.INSTANCE.parseNormalScheme((FragmentActivity) context, uri)) {
            return;
        }
        Intent intent = null;
        switch (host == null ? "" : host) {
            case "chat":
                intent = new Intent(context, ChatActivity.class).putExtra("title", params.optString("title"));
                break;
            case "personinfo":
                intent = new Intent(context, XTUserInfoFragmentNewActivity.class).putExtra("userId", params.optString("id"));
                break;
            case "todonotice":
                intent = new Intent(context, TodoNoticeActivity.class);
                break;
            case "lightapp":
                // Opens through WebLauncher and leaves intent null, so nothing else is started.
                WebLauncher.openAppWithUrl(context, params.optString("appid"), params.optString("title"), params.optString("urlparam"));
                break;
        }
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // An unknown host starts nothing but still reports to the callback.
        if (callback != null) {
            callback.onCallBack(host, url, uri.getQuery());
        }
    }
}
