/*
 * Reads local feature switches from their own private preferences file; each call fetches the file
 * again and returns the default when the switch is unset.
 */
package com.melvenix.android.data.prefs;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/**
 * 本地功能开关
 */
public class FeatureFlags {

    /**
     * 工作台是否先用缓存的门户地址打开，默认开启
     */
    public static boolean isPortalCacheEnabled() {
        return AppContextProvider.getAppContext().getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
                .getBoolean("portal_cache", true);
    }
}
