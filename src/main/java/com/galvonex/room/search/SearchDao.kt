/*
 * Room queries over the search_history table: insert, update, delete one or many rows, clear all,
 * observe rows whose type is in a given list, and find one row by info_id.
 */
package com.galvonex.room.search

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Description:搜索历史的数据库
 */
@Dao
interface SearchDao {

    @Insert
    fun insert(history: SearchHistory)

    @Update
    fun update(history: SearchHistory)

    @Query("DELETE FROM search_history")
    fun clear()

    @Delete
    fun delete(history: SearchHistory)

    @Delete
    fun delete(list: List<SearchHistory>)

    @Query("select * from search_history where type in (:ids) ")
    fun findByIds(ids: List<Int>): LiveData<List<SearchHistory>>

    /**
     * REPLACE overwrites any existing row with the same primary id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<SearchHistory>)

    @Query("select * from search_history where info_id = :id LIMIT 1")
    fun findByKeyWord(id: String): SearchHistory?

}
