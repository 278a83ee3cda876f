/*
 * Keeps the cached app category list in step with the server and refreshes whether the user
 * manages apps. fetchAllApps queues a request that finishes in AppListCallback, while
 * checkAndSyncApps runs one in the calling thread through syncUserApps when the server time is
 * newer. Both paths share the syncing flag, so one fetch runs at a time and each path clears it
 * when done.
 */
package com.galvonex.newappcenter.util

import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.util.RegexPatterns
import com.dornemex.emp.data.prefs.UserPrefs
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.cache.AppCacheManager
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 应用列表同步逻辑。
 */
object AppListSyncHelper {

    /**
     * A call that finds the flag set returns at once, and in fetchAllApps the listener is then
     * never called.
     */
    private val syncing = AtomicBoolean(false)

    /**
     * 全量拉取应用列表。
     */
    fun fetchAllApps(updateListener: (success: Boolean) -> Unit = {}) {
        if (!syncing.compareAndSet(false, true)) return
        NetworkClient.getInstance().enqueue(UserSettingAppsRequest(AppListCallback(updateListener)))
    }

    /**
     * 服务端更新时间比本地记录新时同步应用列表。
     */
    fun checkAndSyncApps(lastUpdateTime: String) {
        // Times are compared as text, so "1002" beats "1001"; an empty stored time always forces a
        // sync.
        val oldTime = UserPrefs.getInstance().getAppListUpdateTime()
        Logger.log("appCenterModule", "queryListAppFromUserTask: appSubTime=$lastUpdateTime; oldTime=$oldTime")
        if (RegexPatterns.isEmpty(oldTime)) {
            syncUserApps(lastUpdateTime)
        } else if (lastUpdateTime.compareTo(oldTime) > 0) {
            syncUserApps(lastUpdateTime)
        }
    }

    private fun syncUserApps(appSubTime: String) {
        if (!syncing.compareAndSet(false, true)) return
        try {
            // execute returns the response here rather than through a listener, so the finally
            // block clears the flag even if caching throws.
            val response = NetworkClient.getInstance().execute(UserSettingAppsRequest(null))
            if (response.isSuccess) {
                Logger.log("appCenterModule", "userAllApps onSuccess")
                AppCacheManager.cacheCategories(response.result as List<AppSortedEntity>)
                // Saved only after success, so a failed sync is retried on the next check with the
                // same time.
                UserPrefs.getInstance().setAppListUpdateTime(appSubTime)
            } else {
                Logger.log("appCenterModule", "userAllApps onFail=${response.error.errorMessage}")
            }
        } finally {
            syncing.set(false)
        }
    }

    /**
     * 应用管理员变更时间更新时刷新应用管理权限。
     */
    @JvmStatic
    fun refreshAppAuth(appAdminChangeUpdateTime: Long) {
        // The time is stored before the request is sent, so after a failure, a later call with the
        // same time returns here without retrying.
        if (appAdminChangeUpdateTime <= TeamSettings.getAppadminChangeUpdateTime()) return
        TeamSettings.setAppadminChangeUpdateTime(appAdminChangeUpdateTime)
        NetworkClient.getInstance().enqueue(HasAppAuthRequest(object : Response.Listener<Boolean>() {
            override fun onFail(exception: NetworkException) {}
            override fun onSuccess(result: Boolean?) {
                saveHasAuth(result as Boolean)
            }
            protected fun saveHasAuth(result: Boolean) {
                TeamSettings.setAppManager(result)
            }
        }))
    }

    private class AppListCallback(
        private val onListUpdated: (Boolean) -> Unit
    ) : Response.Listener<List<AppSortedEntity>>() {
        override fun onSuccess(result: List<AppSortedEntity>?) { handleAppList(result as List<AppSortedEntity>) }
        protected fun handleAppList(categoryList: List<AppSortedEntity>) {
            syncing.set(false)
            AppCacheManager.cacheCategories(categoryList)
            onListUpdated(true)
            Logger.log("appCenterModule", "userAllApps request onSuccess")
        }
        override fun onFail(exception: NetworkException) {
            syncing.set(false)
            onListUpdated(false)
            Logger.log("appCenterModule", "userAllApps request onFail=${exception.errorMessage}")
        }
    }
}
