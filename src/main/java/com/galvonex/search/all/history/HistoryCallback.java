/*
 * Lets HistoryManager show, hide and fill a tab's search history list.
 */
package com.galvonex.search.all.history;

/**
 * 展示搜索历史的页签
 */
public interface HistoryCallback {

    void showHistory(boolean show);

    void hideHistory();

    NewSearchHistoryAdapter getHistoryAdapter();
}
