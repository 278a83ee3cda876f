package com.galvonex.chatfile.data.response;

import com.melvenix.android.domain.KdFileInfo;

import java.util.List;

/**
 * 群文件搜索的一页结果
 */
public class GFSearchResult {

    private List<KdFileInfo> list;
    private boolean hasMore;
    private transient int currentPage;
    private transient boolean needResetAll;

    public List<KdFileInfo> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isNeedResetAll() {
        return needResetAll;
    }

    public void setNeedResetAll(boolean needResetAll) {
        this.needResetAll = needResetAll;
    }
}
