/*
 * Process-wide holder for one Room database per person id: init stores the Application and
 * personId, getDatabase lazily builds and caches the instance, and reset closes it so the next
 * access rebuilds under the current personId. Call init before any DAO access, since building
 * reads the lateinit context.
 */
package com.galvonex.room.base

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galvonex.log.Logger
import com.galvonex.room.appcenter.AppDao
import com.galvonex.room.search.SearchDao

object YzjRoomManager {
    private lateinit var context: Application
    private var database: YzjRoomDatabase? = null
    private var personId: String = ""

    @JvmStatic
    val searchDao: SearchDao
        get() = getDatabase().getSearchDao()

    @JvmStatic
    val appDao: AppDao
        get() = getDatabase().getAppDao()

    @JvmStatic
    fun getDatabase(): YzjRoomDatabase =
        database ?: synchronized(this) {
            database ?: buildDatabase().also {
                database = it
            }
        }

    @JvmStatic
    fun reset() {
        database?.close()
        database = null
    }

    @JvmStatic
    fun init(context: Application, personId: String) {
        this.context = context
        this.personId = personId
    }

    private fun buildDatabase(): YzjRoomDatabase {
        val dbName = "yzj-room-$personId.db"
        Logger.log("YzjRoomManager", "YzjRoomDatabase instance onCreate dbName = $dbName")
        return Room.databaseBuilder(context.applicationContext, YzjRoomDatabase::class.java, dbName)
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }
}
