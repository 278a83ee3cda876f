/*
 * Implements the app service by passing each call to app center helpers: the app cache, the list
 * sync helper, the item launcher, and the network client. Most methods are one-line delegations.
 * queryAppStatus reuses a lazily created AppHybridChecker across calls. fetchAppInfo loads an
 * app's public info by id and type. When that info has fUseService set to 1 and a non-empty
 * fSerPubID, it first resolves a person through the action handler's choosePerson and only then
 * reports success.
 */
package com.galvonex.newappcenter.provider;

import android.app.Activity;

import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.newappcenter.request.AppGetCsPubByAppidRequest;
import com.galvonex.newappcenter.util.AppItemLauncher;
import com.galvonex.newappcenter.util.AppListSyncHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.app.AppService;
import com.galvonex.service.appcenter.AppCenterHelper;
import com.galvonex.service.appcenter.action.AppActionHandler;

/**
 * app service实现类
 *
 */

public class AppCenterProvider implements AppService {

    /**
     * Created on the first queryAppStatus call and reused by every later one.
     */
    private AppHybridChecker hybridChecker;

    public AppCenterProvider() {
        Logger.d("IYzjProvider", "----AppCenterService---- init");
    }

    @Override
    public AppEntity getAppEntity(String appId) {
        // A null result here is what AppHybridChecker treats as an app that is not cached.
        return AppCacheManager.findAppById(appId);
    }

    @Override
    public void syncApps() {
        // Calls clearCacheAsync and returns at once; nothing here waits for the clear to finish.
        AppCacheManager.INSTANCE.clearCacheAsync();
    }

    @Override
    public void queryAppStatus(String appId, AppService.BooleanCallback callback) {
        //查询应用是否是H5应用
        if (hybridChecker == null) hybridChecker = new AppHybridChecker();
        // The checker may answer synchronously from its cache or later from the network, so
        // callback can run either before or after this method returns.
        hybridChecker.checkHybrid(appId, new AppHybridChecker.HybridCallback() {
            @Override
            public void onResult(boolean hybrid) {
                if (callback != null) {
                    callback.onResult(hybrid);
                }
            }
        });
    }

    @Override
    public void openAppForResult(Activity activity, AppEntity entity, String text, String url, int reqCode) {
        AppItemLauncher.openApp(activity, entity, text, url, reqCode);
    }

    @Override
    public void uninstallApp(String appId) {
        AppListSyncHelper.INSTANCE.checkAndSyncApps(appId);
    }

    @Override
    public void cacheAppId(long appId) {
        AppListSyncHelper.refreshAppAuth(appId);
    }

    @Override
    public void openAppUrl(Activity activity, String url) {
        AppItemLauncher.INSTANCE.sendAdminMessage(activity, url);
    }

    @Override
    public void fetchAppInfo(final Activity activity, String appId, String type, final AppInfoCallback callback) {
        // The request's listener is built first. appId and type are set on the request afterwards,
        // before it is executed.
        AppGetCsPubByAppidRequest request = new AppGetCsPubByAppidRequest(new Response.Listener<CsPubAppInfo>() {
            @Override
            protected void onSuccess(final CsPubAppInfo appInfo) {
                //启用服务号时先取服务号的人员信息
                if (appInfo.fUseService == 1 && !StringUtils.isEmpty(appInfo.fSerPubID)) {
                    AppCenterHelper.getAppActionHandler().choosePerson(activity, appInfo.fSerPubID, new AppActionHandler.PersonSelectCallback() {
                        @Override
                        public void onPersonSelected(PersonDetail personDetail, String idStr) {
                            // The person is stored on the same CsPubAppInfo instance handed to
                            // callback, so callers read it from fSerPubPersonDetail.
                            appInfo.fSerPubPersonDetail = personDetail;
                            if (callback != null) {
                                callback.onSuccess(appInfo);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(appInfo);
                    }
                }
            }

            @Override
            protected void onFail(NetworkException exception) {

            }
        });
        request.appId = appId;
        request.type = type;
        NetworkClient.getInstance().execute(request);
    }
}
