/*
 * A ListFileResult plus the page number that was searched. The page number is transient, so it is
 * left out of serialization.
 */
package com.galvonex.chatfile.data.response;

/**
 * 群文件搜索的一页结果, 带回所搜的页码
 */
public class GFSearchResult extends ListFileResult {

    private transient int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
