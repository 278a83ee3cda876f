/*
 * Keeps one tab's search history in sync with the history store. attach subscribes to a LiveData
 * query for the tab's result types. Each change is copied, sorted newest first and pushed into the
 * callback's adapter. reload hides the list when it is empty. clearHistory deletes the current
 * entries on an IO thread and empties the list right away.
 */
package com.galvonex.search.all.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galvonex.room.search.SearchHistory;
import com.galvonex.search.SearchParams;
import com.galvonex.search.history.SearchHistoryRepository;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一个页签的搜索历史: 按页签的搜索类型从历史库读出, 新的在前, 交给页签的历史列表
 */
public class HistoryManager {

    private HistoryCallback callback;
    private LiveData<List<SearchHistory>> liveData;
    private List<SearchHistory> histories = new ArrayList<>();

    private final Observer<List<SearchHistory>> observer = new Observer<List<SearchHistory>>() {
        @Override
        public void onChanged(List<SearchHistory> list) {
            // Copies the list so that sorting never reorders the LiveData's own value; a null list
            // becomes empty.
            histories = list == null ? new ArrayList<SearchHistory>() : new ArrayList<>(list);
            // Sorts descending by update time, with a null time counting as 0 and so going last.
            // Example: times 5, null, 9 give 9, 5, null.
            Collections.sort(histories, (a, b) -> Long.compare(time(b), time(a)));
            // Passes false, so a data change refreshes the items and can hide the list but never
            // forces it visible.
            reload(false);
        }
    };

    /**
     * 没有搜索参数的页签不显示历史
     */
    public void attach(HistoryCallback callback, SearchParams params) {
        this.callback = callback;
        // Drops the previous subscription first. observeForever is not tied to a lifecycle, so an
        // old observer would otherwise keep firing into the new callback.
        if (liveData != null) {
            liveData.removeObserver(observer);
            liveData = null;
        }
        if (params == null) {
            // A null params leaves the callback set but no subscription active, so reload then
            // shows whatever histories were last kept.
            return;
        }
        liveData = SearchHistoryRepository.INSTANCE.getHistoryLiveData(typesOf(params));
        liveData.observeForever(observer);
    }

    /**
     * 刷新历史列表; show 为 true 时同时把历史显示出来(有历史时)
     */
    public void reload(boolean show) {
        // Returns without effect before attach or while the tab has no adapter.
        if (callback == null || callback.getHistoryAdapter() == null) {
            return;
        }
        callback.getHistoryAdapter().setItems(histories);
        if (histories.isEmpty()) {
            callback.hideHistory();
        } else if (show) {
            callback.showHistory(true);
        }
    }

    /**
     * 删掉本页签的全部历史
     */
    public void clearHistory() {
        // Passes a copy, since histories is replaced on the next line.
        SearchHistoryRepository.INSTANCE.deleteHistories(new ArrayList<>(histories))
                .subscribeOn(Schedulers.io()).subscribe();
        histories = new ArrayList<>();
        reload(false);
    }

    private static long time(SearchHistory history) {
        return history.getUpdateTime() == null ? 0 : history.getUpdateTime();
    }

    /**
     * 页签对应的结果类型, 见 SearchKeywordParams
     */
    private static List<Integer> typesOf(SearchParams params) {
        // The checks run in this order and the first true mode wins. With no mode set, for example
        // on the All tab, every type is used.
        if (params.isOrgSearch()) {
            return Arrays.asList(110, 120, 130, 140);
        } else if (params.isWorkbenchSearch()) {
            return Arrays.asList(210);
        } else if (params.isAppSearch()) {
            return Arrays.asList(220, 230);
        } else if (params.isGroupSearch()) {
            return Arrays.asList(310, 320, 431);
        } else if (params.isFileSearch()) {
            return Arrays.asList(410, 420, 430, 440, 450);
        }
        return Arrays.asList(110, 120, 130, 140, 210, 220, 230, 310, 320, 410, 420, 430, 431, 440, 450);
    }
}
