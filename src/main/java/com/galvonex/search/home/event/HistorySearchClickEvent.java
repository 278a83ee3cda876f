/*
 * Event object pairing a history entry's search type with its keyword, both set once at
 * construction.
 */
package com.galvonex.search.home.event;

/**
 * 点击了一条搜索历史
 */
public class HistorySearchClickEvent {
    public int searchType;
    public String keyWord;

    public HistorySearchClickEvent(int searchType, String keyWord) {
        this.searchType = searchType;
        this.keyWord = keyWord;
    }
}
