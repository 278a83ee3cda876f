package com.galvonex.todonoticenew.data;

import com.galvonex.request.IProguardKeeper;

/**
 * 一条待办或通知。read、deal 为 1 表示已读、已处理。
 */
public class TodoNoticeData implements IProguardKeeper {
    /**
     * The marker interface means these fields are filled by name, so renaming one stops it
     * receiving its value.
     */
    public String todoSourceId;
    public String title;
    public String content;
    public String appId;
    public String appName;
    public long createTime;
    public int read;
    public int deal;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
