package com.galvonex.chatfile.data.response;

import com.melvenix.android.domain.KdFileInfo;

import java.util.List;

/**
 * 一页文件夹, 用于选择转存的目标目录
 */
public class FolderResult {

    private List<KdFileInfo> list;
    private boolean hasMore;
    private transient boolean needResetAll;

    public List<KdFileInfo> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isNeedResetAll() {
        return needResetAll;
    }

    public void setNeedResetAll(boolean needResetAll) {
        this.needResetAll = needResetAll;
    }
}
