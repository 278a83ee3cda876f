package com.galvonex.log;

/**
 * 写入本地日志文件的日志, 每行带上当前用户
 */
public class XlogLogger {

    private static final XlogLogger instance = new XlogLogger();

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
}
