/*
 * Resolves a hybrid app's address and hands it to a HybridPage with the page's part appended. When
 * not forced, a cached address from AppCacheManager answers at once; otherwise GetAppInfoRequest
 * is queued, and its result first refreshes the cache and then reaches the page. A null page skips
 * the cache lookup, so the call only refreshes the cache.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.PageResult;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.newappcenter.request.GetAppInfoRequest;
import com.galvonex.room.appcenter.AppEntity;

/**
 * 混合应用的加载：取应用信息，把应用地址交给页面；同时刷新应用缓存。
 * 页面为空时只刷新缓存（定时预取）
 */
public class HybridManager {

    private static final HybridManager INSTANCE = new HybridManager();

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    public void load(String appId, HybridPage page) {
        load(appId, page, false);
    }

    /**
     * force 为 false 且缓存里有该应用时直接用缓存的地址，不等网络
     */
    public void load(String appId, final HybridPage page, boolean force) {
        // The cache is read only when a page is waiting; a null page always goes to the network.
        if (!force && page != null) {
            AppEntity cached = AppCacheManager.findAppById(appId);
            if (cached != null && cached.getAppAddress() != null) {
                // E.g. cached address a/index.html with part #/intro gives a/index.html#/intro; an
                // entry with a null address falls through to the network.
                page.onPageLoaded(new PageResult(cached.getAppAddress() + page.getPart()));
                return;
            }
        }
        NetworkClient.getInstance().enqueue(new GetAppInfoRequest(appId, new Response.Listener<AppEntity>() {
            @Override
            protected void onSuccess(AppEntity entity) {
                // The cache is refreshed before the page is told, and also when page is null.
                AppCacheManager.INSTANCE.refreshAppCache(entity);
                if (page != null) {
                    page.onPageLoaded(new PageResult(entity.getAppAddress() + page.getPart()));
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (page != null) {
                    // The error goes to the page with no PageResult; with a null page the failure
                    // is dropped.
                    page.onPageError(e.getErrorCode(), e.getErrorMessage(), null);
                }
            }
        }));
    }
}
