/*
 * Connects a TwinklingRefreshLayout to a GroupFileAdapter. Pull-down and pull-up gestures go to
 * FileLoadListener together with the adapter's group and folder. The caller feeds each response
 * back through handleResult and then calls finishLoading to stop the animations. handleResult
 * keeps a PageInfo from the last response, and onLoadMore needs it before it forwards anything.
 */
package com.galvonex.chatfile.ui.adapter;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.galvonex.chatfile.data.PageInfo;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.listener.FileLoadListener;

/**
 * 把下拉刷新与上拉加载接到群文件列表: 手势交给 FileLoadListener, 结果写入 adapter 并记下一页的游标
 */
public class RefreshLoadHelper extends RefreshListenerAdapter {

    private final TwinklingRefreshLayout refreshLayout;
    private final GroupFileAdapter<?> adapter;
    private FileLoadListener loadListener;
    private boolean resetAll;
    private PageInfo pageInfo;

    public RefreshLoadHelper(TwinklingRefreshLayout refreshLayout, GroupFileAdapter<?> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        refreshLayout.setOnRefreshListener(this);
        // Load-more stays off until a first result shows that more pages exist.
        refreshLayout.setEnableLoadmore(false);
    }

    public void setLoadListener(FileLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setResetAll(boolean resetAll) {
        this.resetAll = resetAll;
    }

    /**
     * 写入一页结果; 满 pageSize 条且服务器说还有时才允许上拉加载
     */
    public void handleResult(int pageSize, ListFileResult result) {
        // resetAll keeps whatever value was last set, and that value applies to every page written
        // here.
        adapter.setData(result.getList(), resetAll);
        pageInfo = new PageInfo(result);
        int count = result.getList() == null ? 0 : result.getList().size();
        // With pageSize 20, a result of 20 files with hasMore enables load-more. A result of 15
        // files disables it even if hasMore is true. A null list counts as 0.
        refreshLayout.setEnableLoadmore(result.isHasMore() && count >= pageSize);
    }

    public void finishLoading() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        if (loadListener != null) {
            loadListener.onRefresh(adapter.getGroupId(), adapter.getFolderId(), adapter.getFolderName());
        }
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // Ignored until handleResult has stored a PageInfo.
        if (loadListener != null && pageInfo != null) {
            loadListener.onLoadMore(adapter.getFolderId(), adapter.getFolderName(), adapter.getFolderName(), pageInfo);
        }
    }
}
