package com.galvonex.room.base

import com.galvonex.room.search.SearchDao

/**
 * 搜索历史等表的 DAO 入口, 取自当前用户的 YzjRoomDatabase
 */
object RoomManager {

    @JvmStatic
    fun searchHistoryDao(): SearchDao = YzjRoomManager.searchDao
}
