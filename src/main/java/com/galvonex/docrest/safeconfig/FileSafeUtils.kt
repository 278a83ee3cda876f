/*
 * Fetches the file download switch from the server, caches it, and reports whether file safety
 * features are on. fetchSafeConfig sends a GetFileSafeConfigRequest when forced or when the
 * throttle window has passed. handleConfigResponse then stores the fetch time and the switch in
 * the user cache. isFileSafeEnabled only reads that cached int, so it reflects the last stored
 * reply.
 */
package com.galvonex.docrest.safeconfig

import android.text.TextUtils
import com.melvenix.android.data.prefs.UserCacheManager
import com.galvonex.AppBuild
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.log.Logger
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response

object FileSafeUtils {

    // Refetch the config when the last fetch is at least 4 hours old
    private fun shouldRefetch(): Boolean {
        val cache = UserCacheManager.getEidCache()
        val lastGetTime = cache.getLong("biz_safe_config_fetch_time")
        // 4 * 3600000 is 14,400,000 ms, so a fetch at 10:00 blocks unforced refetches until 14:00.
        return System.currentTimeMillis() - lastGetTime >= 4 * 3600000
    }

    @JvmStatic
    fun fetchSafeConfig(force: Boolean) {
        if (force || shouldRefetch()) {
            val request = GetFileSafeConfigRequest(null)
            NetworkClient.getInstance().send(request).setCallback { result ->
                handleConfigResponse(result)
            }
        }
    }

    private fun handleConfigResponse(result: Response<FileSafeInfo>) {
        // The time is stored before success is checked, so a failed fetch also starts a new
        // four-hour wait.
        UserCacheManager.getEidCache().putLong("biz_safe_config_fetch_time", System.currentTimeMillis())
        if (result.isSuccess()) {
            if (result.result != null && TextUtils.equals(result.result.key, "isDownload")
                && !TextUtils.isEmpty(result.result.value)
            ) {
                // A value of "0" stores 0, which isFileSafeEnabled reads as off; any other number
                // counts as on.
                UserCacheManager.getEidCache().putInt(
                    "biz_safe_config_file_config_open",
                    result.result.value!!.toInt()
                )
            } else {
                // A successful reply without the isDownload key, or with an empty value, leaves
                // the switch on.
                UserCacheManager.getEidCache().putInt("biz_safe_config_file_config_open", 1)
            }
        } else {
            val errMsg = if (result.error != null) result.error.errorMessage else ""
            Logger.d("FileSafeUtils", "get file safe config failed, errMsg=$errMsg")
        }
    }

    @JvmStatic
    fun isFileSafeEnabled(): Boolean {
        // Mixed builds also need the fileDetailDownloadEnable feature flag, which defaults to
        // true.
        if (AppBuild.isMixed()) {
            return FeatureConfigsManager.getInstance()
                .getBooleanConfig("fileDetailDownloadEnable", true) && UserCacheManager.getEidCache()
                .getInt("biz_safe_config_file_config_open") != 0
        }
        return UserCacheManager.getEidCache().getInt("biz_safe_config_file_config_open") != 0
    }
}
