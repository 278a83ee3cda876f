/*
 * Immutable holder of the app id for one start attempt, passed to every StartCallback method that
 * takes a StartInfo.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.starter;

/**
 * 一次启动的应用 id
 */
public class StartInfo {

    private final String appId;

    public StartInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
