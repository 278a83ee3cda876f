/*
 * One page of app search results, with a flag for whether more pages exist.
 */
package com.galvonex.search.entity;

import com.galvonex.room.appcenter.AppEntity;

import java.util.List;

/**
 * 应用搜索的一页结果
 */
public class AppSearchResult {

    public List<AppEntity> list;
    public boolean hasMore;

    public List<AppEntity> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
