package com.galvonex.newappcenter.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.melvenix.android.dao.PersonStore;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;
import com.galvonex.service.appcenter.AppWebLauncher;
import com.galvonex.service.appcenter.action.AppActionHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心的打开动作：网页应用、轻应用、公众号应用、路由地址和 JS 指令
 */
public class AppActionProvider implements AppActionHandler {

    /**
     * 打开网页应用（类型 2、4），path 不为空时打开 path
     */
    @Override
    public void shareAppLink(Activity context, String appId, String appName, String path, int requestCode, String appAddress) {
        // A non-empty path wins over appAddress. Title is null, so openWebPage uses appName as the
        // page title.
        openWebPage(context, TextUtils.isEmpty(path) ? appAddress : path, appId, appName, null, null);
    }

    /**
     * 打开 cloudhub: 路由地址，打开后回调
     */
    @Override
    public void requestAppResult(Context context, String url, ResultCallback callback) {
        // The callback reports "success" as soon as the route is opened, without waiting for any
        // result from the opened page.
        RouteLauncher.openRoute(context, url, new Bundle());
        if (callback != null) {
            callback.onCallBack(url, "success", null);
        }
    }

    /**
     * 以系统分享转发应用消息
     */
    @Override
    public void forwardAppMessage(Context context, String strTitle, String strItDesc, String strHttpUrl, String imgUrl, RecMessageItem message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
        // The text is the description and the URL on two lines; description "Hi" with URL U gives
        // "Hi\nU".
        intent.putExtra(Intent.EXTRA_TEXT, strItDesc + "\n" + strHttpUrl);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a Context that is not an Activity.
        context.startActivity(Intent.createChooser(intent, strTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * nativeapp 地址：带 url 参数时以网页打开，否则交给本应用中声明该地址的页面
     */
    @Override
    public void openUriInApp(Activity context, String appId, String appName, Uri uri) {
        // getQueryParameter returns the decoded value, or null when the parameter is absent. In
        // that case the URI is opened natively below.
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            AppWebLauncher.openAppWebPage(context, appId, url);
            return;
        }
        // setPackage limits resolution to activities of this app. If none declares the URI,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        intent.putExtra("appid", appId);
        intent.putExtra("titleName", appName);
        context.startActivity(intent);
    }

    /**
     * xuntong: 地址的 JS 指令，没有对应操作时返回 false
     */
    @Override
    public boolean handleJsAction(Activity activity, String action, JSONObject params) {
        Object operation = OperationFactory.createOperation(activity, action);
        // The instanceof check also rejects null, so an unknown action returns false without
        // running anything.
        if (!(operation instanceof AbstractOperation)) {
            return false;
        }
        // 原生发起的调用，没有 JS 等待结果
        ((AbstractOperation) operation).execute(new OperationContext(params), new OperationResponse(null, (callbackId, result) -> {
        }));
        return true;
    }

    /**
     * 取客服公众号的人员
     */
    @Override
    public void choosePerson(Activity context, String pubId, PersonSelectCallback callback) {
        // A synchronous lookup in the local store, so person may be null for an id it does not
        // hold. Unlike selectPerson, callback must be non-null here.
        PersonDetail person = PersonStore.getInstance().getPersonById(pubId);
        callback.onPersonSelected(person, pubId);
    }

    /**
     * 公众号应用（类型 5）：打开与公众号的会话
     */
    @Override
    public void selectPerson(Activity context, String pid, PersonSelectCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", pid);
        // The same chat route openPubApp uses, keyed by the given id.
        RouteLauncher.openRoute(context, "cloudhub://chat/activity", bundle);
        // The callback is optional; handleAppClick passes null.
        if (callback != null) {
            callback.onPersonSelected(PersonStore.getInstance().getPersonById(pid), pid);
        }
    }

    /**
     * 打开选人页，userIds 为已选人员；选中的人员经 SelectedPersonCache 带回，requestCode 回到 onActivityResult
     */
    @Override
    public void shareToUsers(Activity activity, List<String> userIds, int requestCode) {
        // Resolves the person picker through DRouter. When the route does not yield a Class,
        // nothing opens and onActivityResult never sees requestCode.
        Object target = DRouter.findRoute(Uri.parse("cloudhub://person/select/data/back"));
        if (!(target instanceof Class)) {
            return;
        }
        Intent intent = new Intent(activity, (Class<?>) target);
        // A null list is sent as an empty one. The copy is needed because putStringArrayListExtra
        // takes an ArrayList.
        intent.putStringArrayListExtra("extra_whitelist_lightapp", userIds == null ? new ArrayList<>() : new ArrayList<>(userIds));
        intent.putExtra("is_multiple_choice", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 本地有应用数据时按应用中心的逻辑打开，否则按 appId 打开网页
     */
    @Override
    public void openApp(Activity context, String appId) {
        // A cache hit opens through AppItemLauncher with null extras and -1. A miss opens a web
        // page by appId.
        AppEntity entity = AppCacheManager.findAppById(appId);
        if (entity != null) {
            AppItemLauncher.openApp(context, entity, null, null, -1);
        } else {
            AppWebLauncher.openWebPageByAppId(context, appId, null);
        }
    }

    /**
     * 打开轻应用
     */
    @Override
    public void openAppPage(Activity context, String appId, String appName) {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("titleName", appName);
        RouteLauncher.openRoute(context, "cloudhub://mini/app", data);
    }

    /**
     * 打开应用的客服公众号会话，已选客服人员时与该人员会话
     */
    @Override
    public void openPubApp(Activity context, CsPubAppInfo csPubAppInfo) {
        Bundle bundle = new Bundle();
        // A chosen service person's id takes precedence over the service account id. csPubAppInfo
        // itself must not be null.
        bundle.putString("userId", csPubAppInfo.fSerPubPersonDetail != null ? csPubAppInfo.fSerPubPersonDetail.id : csPubAppInfo.fSerPubID);
        bundle.putString("eventData", csPubAppInfo.eventData);
        RouteLauncher.openRoute(context, "cloudhub://chat/activity", bundle);
    }

    @Override
    public void openWebPage(Activity context, String url, String appId, String appName, String title, String extra) {
        Bundle data = new Bundle();
        data.putString("webviewUrl", url);
        data.putString("appid", appId);
        // An empty title falls back to appName, so callers passing null get the app name.
        data.putString("titleName", TextUtils.isEmpty(title) ? appName : title);
        RouteLauncher.openRoute(context, "cloudhub://web/new", data);
    }

    /**
     * 公众号应用的点击
     */
    @Override
    public void handleAppClick(Activity context, String pid) {
        // Equivalent to selectPerson with no callback.
        selectPerson(context, pid, null);
    }
}
