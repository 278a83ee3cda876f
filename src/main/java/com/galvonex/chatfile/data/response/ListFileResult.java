/*
 * One page of files, with the cursor for the next page, which PageInfo copies out. Every field
 * except needResetAll has only a getter. needResetAll is transient, so it is not part of the
 * serialized form and is set through its setter.
 */
package com.galvonex.chatfile.data.response;

import com.melvenix.android.domain.KdFileInfo;

import java.util.List;

/**
 * 一页文件列表, 以及取下一页所需的游标
 */
public class ListFileResult {

    private List<KdFileInfo> list;
    private boolean hasMore;
    private String nextOrderId;
    private int nextTime;
    private int nextType;
    private String nextDirId;
    /**
     * 由请求带回: 为 true 时替换已有列表, 否则追加
     */
    private transient boolean needResetAll;

    public List<KdFileInfo> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getNextOrderId() {
        return nextOrderId;
    }

    public int getNextTime() {
        return nextTime;
    }

    public int getNextType() {
        return nextType;
    }

    public String getNextDirId() {
        return nextDirId;
    }

    public boolean isNeedResetAll() {
        return needResetAll;
    }

    public void setNeedResetAll(boolean needResetAll) {
        this.needResetAll = needResetAll;
    }
}
