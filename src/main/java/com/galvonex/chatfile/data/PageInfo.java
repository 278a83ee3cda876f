/*
 * Takes a snapshot of a ListFileResult's next-page cursor once, at construction. The list and
 * needResetAll are not copied, and a null result throws a NullPointerException.
 */
package com.galvonex.chatfile.data;

import com.galvonex.chatfile.data.response.ListFileResult;

/**
 * 加载下一页所需的游标, 取自上一页的结果
 */
public class PageInfo {

    public final String nextOrderId;
    public final int nextTime;
    public final int nextType;
    public final String nextDirId;
    public final boolean hasMore;

    public PageInfo(ListFileResult result) {
        nextOrderId = result.getNextOrderId();
        nextTime = result.getNextTime();
        nextType = result.getNextType();
        nextDirId = result.getNextDirId();
        hasMore = result.isHasMore();
    }
}
