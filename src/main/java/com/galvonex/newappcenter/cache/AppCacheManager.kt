package com.galvonex.newappcenter.cache

import androidx.lifecycle.LiveData
import com.galvonex.log.Logger
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.RoomDatabaseManager
import io.reactivex.Observable

/**
 * 应用中心缓存数据操作
 *
 */
object AppCacheManager {

    //通过appId查询应用
    @JvmStatic
    fun findAppById(appId: String): AppEntity? {
        return RoomDatabaseManager.getAppDao().findById(appId)
    }

    //获取应用
    fun getAppsLiveData(): LiveData<List<AppEntity>> {
        return RoomDatabaseManager.getAppDao().getAll()
    }

    //更新应用
    fun refreshAppCache(appEntity: AppEntity) {
        io.reactivex.Completable.fromAction { syncFromCache(appEntity) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe()
    }

    //沿用缓存中的分类与排序信息后写入缓存
    private fun syncFromCache(appEntity: AppEntity) {
        // Category, order, hidden and app-center flags come from the stored row, so a refresh
        // keeps them. With no stored row, the incoming values are written as they are.
        val cacheApp = RoomDatabaseManager.getAppDao().findById(appEntity.appId)
        if (null != cacheApp) {//同步排序
            appEntity.categoryName = cacheApp.categoryName
            appEntity.categoryId = cacheApp.categoryId
            appEntity.gseq = cacheApp.gseq
            appEntity.seq = cacheApp.seq
            appEntity.cseq = cacheApp.cseq
            appEntity.hidden = cacheApp.hidden
            appEntity.isAppCenterShow = cacheApp.isAppCenterShow
        }
        Logger.log("appCenterModule", "appid=${appEntity.appId} , cache refresh")
        RoomDatabaseManager.getAppDao().insert(appEntity)
    }

    //应用中心缓存
    fun cacheCategories(appCategoryList: List<AppSortedEntity>) {
        // The list is wrapped in a deferred reactive chain; the apps are written from its
        // callback.
        Observable.just(appCategoryList).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe { cacheVisibleApps(appCategoryList, it) }
    }

    private fun cacheVisibleApps(
        appCategoryList: List<AppSortedEntity>,
        it: List<AppSortedEntity>
    ) {
        val appCenterList: MutableList<AppEntity> = mutableListOf()
        appCategoryList.forEach { currentCategory ->
            currentCategory.apps.forEach {
                // Only apps whose supportType is -1 or has bit 4 set are flagged isAppCenterShow
                // and stored. All others are skipped, and flags are set on the caller's entities.
                // Apps the user hid are left out of the app center.
                if (!it.hidden && (it.supportType == -1 || it.supportType and 4 == 4)) {
                    it.isAppCenterShow = true
                    appCenterList.add(it)
                }
            }
        }
        Logger.log("appCenterModule", "apps cache. list size=" + appCenterList.size)
        // An empty result still replaces the cache, with an empty list.
        RoomDatabaseManager.getAppDao().replaceAll(appCenterList)
    }

    //清空所有缓存数据
    fun clearCacheAsync() {
        io.reactivex.Completable.fromAction { clearDatabase() }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }

    private fun clearDatabase() {
        RoomDatabaseManager.getAppDao().deleteAll()
    }
}
