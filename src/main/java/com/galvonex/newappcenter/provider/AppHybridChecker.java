/*
 * Decides whether an app is a hybrid (H5) app; an app counts as hybrid only when isEnableHybrid is
 * true and getHybridInfo is non-null. A cached entity answers at once and is then refreshed in the
 * background. Without a cached entity, the answer comes from a GetAppInfoRequest whose result also
 * refreshes the cache.
 */
package com.galvonex.newappcenter.provider;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.newappcenter.request.GetAppInfoRequest;
import com.galvonex.room.appcenter.AppEntity;

/**
 * 检查app是否是H5 app
 *
 */

public class AppHybridChecker {

    public interface HybridCallback {
        void onResult(boolean hybrid);
    }

    public void checkHybrid(String appId, final HybridCallback callback) {
        // One fixed app id is reported as hybrid without any cache or network lookup. On this path
        // and the cached path below, callback is called directly, so it must be non-null.
        if (TextUtils.equals(appId, "101091520")) {
            callback.onResult(true);
            return;
        }
        AppEntity entity = AppCacheManager.findAppById(appId);
        if (entity != null) {
            boolean hybrid = entity.isEnableHybrid() && entity.getHybridInfo() != null;
            // The answer comes from the cached data before the refresh starts. The refresh passes
            // a null callback, so it updates the cache but never answers a second time.
            callback.onResult(hybrid);
            //已有缓存时仍从服务端刷新应用信息
            fetchAppInfo(appId, null);
        } else {
            fetchAppInfo(appId, callback);
        }
    }

    /**
     * With a null callback, this only refreshes the cache.
     */
    private void fetchAppInfo(String appId, final HybridCallback callback) {
        NetworkClient.getInstance().execute(new GetAppInfoRequest(appId, new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                // The success result is cast to AppEntity before it is cached and checked.
                onAppInfoLoaded((AppEntity) result);
            }

            protected void onAppInfoLoaded(AppEntity entity) {
                AppCacheManager.INSTANCE.refreshAppCache(entity);
                if (callback != null) {
                    callback.onResult(entity.isEnableHybrid() && entity.getHybridInfo() != null);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (callback != null) {
                    // A failed fetch reports false, so an app with no cache entry and a failed
                    // request is reported as non-hybrid.
                    callback.onResult(false);
                }
            }
        }));
    }
}
