/*
 * Gives static entry points to AppService, so callers need no instance of their own. Every method
 * fetches the implementation anew from RouteLauncher.getService and passes its arguments straight
 * through, so none is kept in a field. The openApp and openAppWithParams helpers narrow into
 * openAppForResult, filling the omitted arguments with null and a request code of -1.
 */
package com.galvonex.service.app;

import android.app.Activity;

import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;

/**
 * AppService 的静态访问入口
 */

public class AppServiceFacade {
    /**
     * Called once per facade method, so whichever implementation RouteLauncher returns at that
     * moment handles the call.
     */
    private static AppService getAppService(){
        return RouteLauncher.getService(AppService.class);
    }


    public static AppEntity getAppEntity(String appId) {
        return getAppService().getAppEntity(appId);
    }

    /**
     * 同步全部App
     */
    public static void syncApps(){
        getAppService().syncApps();
    }

    /**
     * 查询app当前安装状态
     */
    public static void queryAppStatus(String appId,AppService.BooleanCallback callback){
        getAppService().queryAppStatus(appId,callback);
    }

    /**
     * 打开一个app主页
     */
    public static void openApp(Activity activity,AppEntity appEntity){
        // Opens the app's main page, with null path and extras and a request code of -1.
        openAppForResult(activity,appEntity,null,null,-1);
    }

    /**
     * 打开一个app主页
     * @param path 应用的打开路径(可空)
     * @param extras 应用额外的参数(可空)
     */
    public static void openAppWithParams(Activity activity,AppEntity appEntity,String path,String extras){
        openAppForResult(activity,appEntity,path,extras,-1);
    }

    /**
     * 打开一个企业app
     * @param path 应用的打开路径(可空)
     * @param extras 应用额外的参数(可空)
     * @param requestCode 请求码
     */
    public static void openAppForResult(Activity activity,AppEntity appEntity,String path,String extras,int requestCode){
        getAppService().openAppForResult(activity,appEntity,path,extras,requestCode);
    }

    /**
     * 卸载应用
     */
    public static void uninstallApp(String appId){
        getAppService().uninstallApp(appId);
    }

    /**
     * 缓存使用过的appId
     */
    public static void cacheAppId(long appId){
        getAppService().cacheAppId(appId);
    }

    /**
     * 打开应用URL
     */
    public static void openAppUrl(Activity activity,String url){
        getAppService().openAppUrl(activity,url);
    }

    /**
     * 获取应用信息
     */
    public static void fetchAppInfo(Activity activity,String networkId,String appId,AppService.AppInfoCallback callback){
        getAppService().fetchAppInfo(activity,networkId,appId,callback);
    }

}
