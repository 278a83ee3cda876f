/*
 * Wraps the search-history DAO in RxJava types, so reads and writes run only when the returned
 * Observable or Completable is subscribed, on the caller's chosen scheduler. History is read as
 * LiveData filtered by search types. Entries can be deleted one at a time, in batches or all at
 * once. Saving either inserts a new row or refreshes the row found by the id that SearchInfo
 * derives from the keyword.
 */
package com.galvonex.search.history

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.galvonex.room.base.RoomManager
import com.galvonex.room.search.SearchDao
import com.galvonex.room.search.SearchHistory
import com.galvonex.search.entity.SearchInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object SearchHistoryRepository {

    fun getHistoryLiveData(searchTypes: List<Int>): LiveData<List<SearchHistory>> {
        return RoomManager.searchHistoryDao().findByIds(searchTypes)
    }

    fun deleteHistoriesWithResult(list: List<SearchHistory>): Observable<Int> {
        // The delete runs on subscription, and subscribers get the single value -1 and then
        // completion, not a count of deleted rows.
        return Observable.create(ObservableOnSubscribe<Int> { emitter -> deleteHistoryItemsInternal(list, emitter) })
    }

    private fun deleteHistoryItemsInternal(
        list: List<SearchHistory>,
        emitter: ObservableEmitter<Int>
    ) {
        RoomManager.searchHistoryDao().delete(list)
        emitter.onNext(-1)
        emitter.onComplete()
    }

    fun deleteHistory(history: SearchHistory): Completable {
        // fromAction defers the delete until subscription and turns a thrown exception into
        // onError.
        return Completable.fromAction {
            deleteHistoryEntry(history)
        }
    }

    private fun deleteHistoryEntry(history: SearchHistory) {
        RoomManager.searchHistoryDao().delete(history)
    }

    fun deleteHistories(list: List<SearchHistory>): Completable {
        return Completable.fromAction { deleteHistoryItems(list) }
    }

    private fun deleteHistoryItems(list: List<SearchHistory>) {
        RoomManager.searchHistoryDao().delete(list)
    }

    fun saveSearchHistory(keyWord: String, info: SearchInfo): Completable {
        return Completable.fromAction {
            saveSearchHistoryInternal(info, keyWord)
        }
    }

    private fun saveSearchHistoryInternal(
        info: SearchInfo,
        keyWord: String
    ) {
        // The lookup key comes from info.getSearchInfoId, not the raw keyword; an empty or null
        // key saves nothing and the Completable still completes.
        val keyword = info.getSearchInfoId(keyWord)
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val dao: SearchDao = RoomManager.searchHistoryDao()
        val entry: SearchHistory? = dao.findByKeyWord(keyword)
        // Example: saving "phone" twice with the same derived id inserts one row. The second call
        // updates that row's updateTime, keyWord and searchInfo instead of adding a duplicate.
        if (entry == null) {
            val history = SearchHistory(
                null,
                keyWord,
                System.currentTimeMillis(),
                info.searchType,
                keyword,
                info
            )
            RoomManager.searchHistoryDao().insert(history)
        } else {
            entry.updateTime = System.currentTimeMillis()
            entry.keyWord = keyWord
            entry.searchInfo = info
            RoomManager.searchHistoryDao().update(entry)
        }
    }

    fun clearAllHistory(): Observable<Int> {
        // Clears the whole table on subscription, then emits -1 and completes, as
        // deleteHistoriesWithResult does.
        return Observable.create(ObservableOnSubscribe<Int> { emitter -> clearHistoryTable(emitter) })
    }

    private fun clearHistoryTable(emitter: ObservableEmitter<Int>) {
        RoomManager.searchHistoryDao().clear()
        emitter.onNext(-1)
        emitter.onComplete()
    }
}
