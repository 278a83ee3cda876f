/*
 * Room database holding the search_history and app tables at version 3, with SerializationUtil
 * converters for Serializable, HybridInfo and string-list columns; it exposes one DAO per table.
 */
package com.galvonex.room.base

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galvonex.room.appcenter.AppDao
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.search.SearchDao
import com.galvonex.room.search.SearchHistory

@Database(entities = [SearchHistory::class, AppEntity::class], version = 3)
@TypeConverters(value = [SerializationUtil::class])
abstract class YzjRoomDatabase : RoomDatabase(){

    abstract fun getSearchDao(): SearchDao

    abstract fun getAppDao(): AppDao
}
