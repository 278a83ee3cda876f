/*
 * A process-wide holder of the current user's identity line, which is logged under tag "xlog" each
 * time it is set.
 */
package com.galvonex.log;

/**
 * 写入本地日志文件的日志, 每行带上当前用户
 */
public class XlogLogger {

    private static final XlogLogger instance = new XlogLogger();

    /**
     * Stays empty until setUserInfo runs; null arguments appear as "null" in the line.
     */
    private String userInfo = "";

    public static XlogLogger getInstance() {
        return instance;
    }

    public void setUserInfo(String userId, String eid, String deviceId) {
        userInfo = "userId=" + userId + ", eid=" + eid + ", deviceId=" + deviceId;
        Logger.i("xlog", userInfo);
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * 把缓冲中的日志写到文件: 这里每行日志即时交给 Logger, 没有留在缓冲中的内容
     */
    public void appenderFlush(boolean isSync) {
    }
}
