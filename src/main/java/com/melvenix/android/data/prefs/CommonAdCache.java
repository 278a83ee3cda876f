/*
 * Keeps ad flags as booleans in one preference store that is created lazily. clear wipes both that
 * store and the ad view's own cache together. Reads of keys that were never written return false.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.ui.baseview.impl.CommonAdViewImpl;
import com.melvenix.android.util.SharedPrefs;

/**
 * 公共广告缓存
 */
public class CommonAdCache {

    private static SharedPrefs adPrefs;

    /**
     * @return 公共配置
     */
    private static SharedPrefs getCommonAdPrefs() {
        // Built on first access and reused by every later call.
        if (adPrefs == null) {
            adPrefs = new SharedPrefs("melvenix_common_ad");
        }
        return adPrefs;
    }

    public static void clear() {
        CommonAdViewImpl.clearAdCache();
        getCommonAdPrefs().getEditor().clear().commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共配置设置
    ///////////////////////////////////////////////////////////////////////////
    public static void putBoolean(String key, boolean value) {
        getCommonAdPrefs().putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        return getCommonAdPrefs().getBooleanValue(key, false);
    }

}
