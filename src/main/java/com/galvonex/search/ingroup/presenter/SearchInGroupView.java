/*
 * Callbacks a group-search presenter uses to report loading, results with a more-pages flag, empty
 * results and error messages, each tagged with the presenter's search type.
 */
package com.galvonex.search.ingroup.presenter;

import com.galvonex.search.entity.SearchInfo;

import java.util.List;

public interface SearchInGroupView {

    /**
     * 搜索成功
     */
    public void onSearchSuccess(List<SearchInfo> result, boolean hasMore, int searchType);

    /**
     * 搜索出错
     */
    public void onSearchError(String error, int searchType);

    /**
     * 搜索中
     */
    public void showLoading();

    /**
     * 搜索空结果
     */
    public void showEmpty(int searchType);
}
