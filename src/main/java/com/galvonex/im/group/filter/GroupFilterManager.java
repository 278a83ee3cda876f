/*
 * Tracks only the highest requested filter version, under the class lock.
 */
package com.galvonex.im.group.filter;

/**
 * 会话分组过滤条件, 按版本增量拉取
 */
public class GroupFilterManager {

    private static long version;

    /**
     * 从 sinceVersion 开始拉取; 记下已请求的版本
     */
    public static synchronized void fetchFilter(long sinceVersion) {
        // E.g. version 5, then 3, keeps 5; then 8 gives 8.
        version = Math.max(version, sinceVersion);
    }

    public static synchronized long getVersion() {
        return version;
    }
}
