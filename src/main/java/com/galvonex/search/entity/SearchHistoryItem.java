/*
 * One stored search-history entry with its keyword, time, eid and type as strings.
 */
package com.galvonex.search.entity;

/**
 * 一条搜索历史
 */
public class SearchHistoryItem {

    public String keyWord;
    public String updateTime;
    public String eid;
    public String type;
}
