/*
 * The contract SearchTask implements for running one type of search. The type set through
 * setSearchType decides which endpoint a call reaches. stop discards the results of pending
 * queries, and destroy additionally ends delivery for good.
 */
package com.galvonex.search.dispatch;

import com.galvonex.search.entity.SearchParam;
import com.galvonex.search.file.FileSearchParam;

/**
 * 一类搜索的执行者, 由类型码决定去哪个接口搜
 */
public interface Searcher {

    void search(String keyword, int pageSize);

    /**
     * 联系人类(110/120)
     */
    void searchWithParam(SearchParam param);

    /**
     * 最近联系人与同事一起搜
     */
    void searchWithParams(SearchParam recentParam, SearchParam contactParam);

    /**
     * 文件类(310/320/431)
     */
    void searchWithParam(FileSearchParam param, int pageSize);

    void setSearchType(int searchType);

    /**
     * This flag is set by the caller. An implementation clears it when a result or error arrives.
     */
    void setLoading(boolean loading);

    /**
     * 丢弃正在进行的搜索的结果
     */
    void stop();

    /**
     * After this call, no further results are delivered.
     */
    void destroy();
}
