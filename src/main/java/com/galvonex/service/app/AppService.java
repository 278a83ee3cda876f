/*
 * Declares the app-center operations: looking up an AppEntity by id, syncing all apps, querying
 * install status, opening an app or URL, uninstalling, recording used ids and fetching app info.
 * Results that arrive later come back through the two nested callback interfaces.
 */
package com.galvonex.service.app;

import android.app.Activity;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.galvonex.room.appcenter.AppEntity;

public interface AppService {
    /**
     * 获取某个AppEntity信息
     */
    AppEntity getAppEntity(String appId);

    /**
     * 同步全部App
     */
    void syncApps();

    /**
     * 查询app当前安装状态
     */
    void queryAppStatus(String appId,BooleanCallback callback);

    /**
     * 打开一个企业app
     * @param path 应用的打开路径(可空)
     * @param extras 应用额外的参数(可空)
     * @param requestCode 请求码
     */
    void openAppForResult(Activity activity,AppEntity appEntity,String path,String extras,int requestCode);

    /**
     * 卸载应用
     */
    void uninstallApp(String appId);

    /**
     * 缓存使用过的appId
     */
    void cacheAppId(long appId);

    /**
     * 打开应用URL
     */
    void openAppUrl(Activity activity,String url);

    /**
     * 获取应用信息
     */
    void fetchAppInfo(Activity activity,String networkId,String appId,AppInfoCallback callback);

    /**
     * Receives the install-status answer from queryAppStatus.
     */
    interface BooleanCallback{
        void onResult(boolean has);
    }
    interface AppInfoCallback{
        void onSuccess(CsPubAppInfo csPubAppInfo);
    }
}
