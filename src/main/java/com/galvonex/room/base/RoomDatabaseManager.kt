package com.galvonex.room.base

import com.galvonex.room.appcenter.AppDao

/**
 * 业务模块取 Dao 的入口，数据库实例由 YzjRoomManager 按用户创建
 */
object RoomDatabaseManager {

    @JvmStatic
    fun getAppDao(): AppDao = YzjRoomManager.appDao
}
