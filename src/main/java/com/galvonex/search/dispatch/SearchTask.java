/*
 * Implements Searcher by passing each query to SearchDispatcher with the task's current type. Each
 * query gets a wrapper callback stamped with the current generation. stop and destroy increase the
 * generation, so results from earlier queries are silently dropped. A result or error that passes
 * the check clears loading before reaching the real callback. Nothing here sets loading to true;
 * callers do that through setLoading.
 */
package com.galvonex.search.dispatch;

import android.text.TextUtils;

import com.galvonex.search.SearchKeywordParams;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchParam;
import com.galvonex.search.file.FileSearchParam;

import java.util.List;

/**
 * 通过 SearchDispatcher 执行一类搜索. 每次搜索带一个代号, stop 之后旧代号的结果不再转给回调.
 */
public class SearchTask implements Searcher {

    private final SearchKeywordParams params;
    private int searchType;
    /**
     * destroy sets this to null, after which no result is delivered.
     */
    private SearchDispatcher.SearchCallback callback;
    private volatile boolean loading;
    /**
     * This is a stamp compared by every wrapper callback. Each stop increases it, which
     * invalidates all pending queries.
     */
    private volatile int generation;

    public SearchTask(SearchKeywordParams params, int searchType, SearchDispatcher.SearchCallback callback) {
        this.params = params;
        this.searchType = searchType;
        this.callback = callback;
    }

    @Override
    public void search(String keyword, int pageSize) {
        // Parameters that are not SearchParams are replaced by a fresh default SearchParams.
        SearchParams searchParams = params instanceof SearchParams ? (SearchParams) params : new SearchParams();
        // Keyword searches always request page 1.
        SearchDispatcher.dispatch(searchParams, keyword, pageSize, 1, searchType, current());
    }

    @Override
    public void searchWithParam(SearchParam param) {
        SearchDispatcher.searchContacts(searchType, param, current());
    }

    @Override
    public void searchWithParams(SearchParam recentParam, SearchParam contactParam) {
        SearchDispatcher.searchContactsWithCache(recentParam, contactParam, current());
    }

    @Override
    public void searchWithParam(FileSearchParam param, int pageSize) {
        // 云文档不在群里: 按群筛选时只搜群文件
        if (searchType == 320 && !TextUtils.isEmpty(param.groupId)) {
            loading = false;
            return;
        }
        // The groupId is passed separately as well as inside param, and the page is always 1.
        SearchDispatcher.dispatchFile(param.groupId, param, pageSize, 1, searchType, current());
    }

    @Override
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void stop() {
        // For example, a query started at generation 3 gets a wrapper holding 3. After stop the
        // field is 4, so its results are discarded.
        generation++;
        loading = false;
    }

    @Override
    public void destroy() {
        stop();
        // The callback is cleared after stop. A callback already past the generation check still
        // sees null in its local copy and delivers nothing.
        callback = null;
    }

    /**
     * 只转发本次搜索(代号未变)的结果, 收到结果即结束加载
     */
    private SearchDispatcher.SearchCallback current() {
        // The generation is captured at the moment the query is issued, not when its reply
        // arrives.
        final int mine = generation;
        return new SearchDispatcher.SearchCallback() {
            @Override
            public void onSearchResult(String key, int type, List<SearchInfo> data, boolean hasMore, boolean fromCache) {
                // The field is read once into a local variable, so a destroy between the check and
                // the call cannot lead to a call on null.
                SearchDispatcher.SearchCallback target = callback;
                if (mine == generation && target != null) {
                    loading = false;
                    target.onSearchResult(key, type, data, hasMore, fromCache);
                }
            }

            @Override
            public void onSearchError(int type, String httpError) {
                SearchDispatcher.SearchCallback target = callback;
                if (mine == generation && target != null) {
                    loading = false;
                    target.onSearchError(type, httpError);
                }
            }
        };
    }
}
