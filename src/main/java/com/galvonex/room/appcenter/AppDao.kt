/*
 * Room queries over the app table: observe all rows, look up one by appId, insert, delete, and
 * replace the whole table in one step.
 */
package com.galvonex.room.appcenter

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Description:应用中心数据库
 *
 */
@Dao
interface AppDao {

    @Query("select * from app")
    fun getAll(): LiveData<List<AppEntity>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertList(appList: List<AppEntity>)

    @Delete
    fun deleteList(appList: List<AppEntity>)

    @Query("DELETE FROM app")
    fun deleteAll()

    @Insert
    fun insert(app: AppEntity)

    @Query("select * from app where appId = :id LIMIT 1")
    fun findById(id: String): AppEntity?

    @Query("DELETE FROM app")
    fun clear()

    /**
     * Delete then insert inside one transaction, so the table is swapped atomically; duplicate
     * keys within appList are dropped by IGNORE.
     */
    @Transaction
    fun replaceAll(appList: List<AppEntity>) {
        deleteAll()
        insertList(appList)
    }
}
