package com.galvonex.room.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Description:历史查询记录
 *
 */
@Entity(tableName = "search_history")
data class SearchHistory(
        @PrimaryKey(autoGenerate = true)
        val id: Int? = null,

        @ColumnInfo(name = "key_word")
        var keyWord: String?,

        @ColumnInfo(name = "update_time")
        var updateTime: Long?,

        @ColumnInfo(name = "type")
        var searchType: Int?,

        @ColumnInfo(name = "info_id")
        var searchInfoId: String?,

        @ColumnInfo(name = "info")
        var searchInfo: Serializable?

) : Serializable
