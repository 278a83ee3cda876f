/*
 * onRefresh reloads a folder, while onLoadMore is given the PageInfo cursor of the last page to
 * continue from.
 */
package com.galvonex.chatfile.listener;

import com.galvonex.chatfile.data.PageInfo;

/**
 * 下拉刷新与上拉加载更多
 */
public interface FileLoadListener {

    void onRefresh(String groupId, String folderId, String folderPath);

    void onLoadMore(String folderId, String folderName, String folderPath, PageInfo pageInfo);
}
