/*
 * Finds the address to open a portal app with: first the saved address for the app id, then the
 * app's address from the app cache.
 */
package com.melvenix.android.data.prefs.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import androidx.core.util.Pair;

import com.galvonex.context.AppContextProvider;
import com.galvonex.newappcenter.cache.AppCacheManager;
import com.galvonex.room.appcenter.AppEntity;

/**
 * 门户（混合应用）上次打开的地址。first 为 true 表示可直接用这个地址打开
 */
public class PortalCacheStore {

    public static Pair<Boolean, String> getCachedUrl(String appId) {
        SharedPreferences prefs = AppContextProvider.getAppContext().getSharedPreferences("portal_cache", Context.MODE_PRIVATE);
        String url = prefs.getString(appId, null);
        if (TextUtils.isEmpty(url)) {
            AppEntity app = AppCacheManager.findAppById(appId);
            url = app == null ? null : app.getAppAddress();
        }
        // first is true whenever either source gave a non-empty address; otherwise first is false
        // and second may be null or empty.
        return new Pair<>(!TextUtils.isEmpty(url), url);
    }
}
