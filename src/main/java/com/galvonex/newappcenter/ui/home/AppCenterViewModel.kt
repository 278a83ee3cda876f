/*
 * Turns the cached app list into category sections for the home screen and offers a one-shot
 * network check of app permission. The mediator watches AppCacheManager's live list, rebuilds the
 * sections on each non-empty emission, and keeps the last sections when the cache empties.
 * sortApps builds a leading recent-publish section followed by one section per categoryId, ordered
 * by the sections' natural ordering.
 */
package com.galvonex.newappcenter.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.melvenix.android.util.ResourceUtils
import com.galvonex.appcenter.R
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.cache.AppCacheManager
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.room.appcenter.AppEntity

class AppCenterViewModel : ViewModel() {

    // 按类别排序的Apps
    private val sortedApps = MediatorLiveData<List<AppSortedEntity>>()

    init {
        // MediatorLiveData observes its sources only while it has an active observer of its own,
        // so nothing is sorted until the UI observes getSortedApps.
        sortedApps.addSource(AppCacheManager.getAppsLiveData()) {
            onAppsChanged(it)
        }

    }

    fun getSortedApps(): LiveData<List<AppSortedEntity>> {
        return sortedApps
    }

    private fun onAppsChanged(list: List<AppEntity>) {
        Logger.info(
            "appCenterModule",
            "apps cache onChanged. list size=${list.size}"
        )
        // An empty list leaves the previous value in place, so the screen keeps its last sections
        // rather than clearing.
        if (list.isNotEmpty()) {
            sortedApps.value = sortApps(list)
        }
    }

    /**
     *  判断是否有应用权限
     */
    fun checkHasAppAuth(callback: (Boolean) -> Unit) {
        val request =
            HasAppAuthRequest(
                AuthCallback(
                    callback
                )
            )
        NetworkClient.getInstance().send(request)
    }

    private class AuthCallback(private val callback: (Boolean) -> Unit) : Response.Listener<Boolean>() {
        override fun onSuccess(result: Boolean) {
            callback(result)
        }

        /**
         * Failures are dropped, so the callback runs only on success and the caller receives no
         * answer on error.
         */
        override fun onFail(exception: NetworkException) {
            // do nothing
        }
    }

    /**
     * 排序Apps
     *  1、最近发布，fIsSelf = 1，最多 8 个
     *  2、其他，按类别分组排序
     */
    fun sortApps(apps: List<AppEntity>): List<AppSortedEntity> {
        val recentDeployedApps = mutableListOf<AppEntity>()
        // LinkedHashMap keeps the groups in the order their first app appears, and a null
        // categoryId is a valid key that forms its own group.
        val categoryGroup = LinkedHashMap<Long?, ArrayList<AppEntity>>()
        for (app in apps) {
            // A self app is also added to its category group below, so it appears in both
            // sections.
            if (app.FIsSelf == 1) {
                recentDeployedApps.add(app)
            }
            val key = app.categoryId
            val group: ArrayList<AppEntity>? = categoryGroup[key]
            if (group != null) {
                group.add(app)
            } else {
                categoryGroup[key] = arrayListOf(app)
            }
        }
        val sortedList = mutableListOf<AppSortedEntity>()
        for ((_, group) in categoryGroup) {
            sortedList.add(
                AppSortedEntity(
                    group,
                    group.first().categoryName,
                    group.first().categoryId,
                    group.first().cseq,
                    group.size
                )
            )
        }
        // MutableList.sort is stable, so sections that compare equal keep their first-appearance
        // order.
        sortedList.sort()
        if (recentDeployedApps.isNotEmpty()) {
            if (recentDeployedApps.size > 1) {
                recentDeployedApps.sortWith(AppIdComparator())
            }
            // Example: ten self apps with ids 1 to 10 sort to 10, 9, …, 1, and take(8) keeps 10
            // down to 3. The section gets 0L in the categoryId position and is placed at index 0,
            // ahead of all category sections.
            sortedList.add(0, AppSortedEntity(ArrayList(recentDeployedApps.take(8)),
                ResourceUtils.getString(R.string.m_appcenter_recent_publish), 0L)
            )
        }
        Logger.info(
            "appCenterModule",
            "appsSort success categroySize=${sortedList.size}"
        )
        return sortedList
    }


    // 按 appId 倒序
    private class AppIdComparator : Comparator<AppEntity> {
        override fun compare(o1: AppEntity, o2: AppEntity): Int {
            // Ids that are not numbers become null, which compareValues ranks lowest; with o2
            // first the order is descending, so those apps go last.
            return compareValues(o2.appId.toLongOrNull(), o1.appId.toLongOrNull())
        }
    }
}
