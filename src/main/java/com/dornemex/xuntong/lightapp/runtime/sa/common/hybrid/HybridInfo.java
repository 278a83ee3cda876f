/*
 * Immutable pair of app id and package pid that NormalStarter builds and passes to
 * StartCallback.onHybridStart.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

/**
 * 混合应用（小程序）包的信息：应用 id 与包的 pid
 */
public class HybridInfo {

    private final String appId;
    private final String pid;

    public HybridInfo(String appId, String pid) {
        this.appId = appId;
        this.pid = pid;
    }

    public String getAppId() {
        return appId;
    }

    public String getPid() {
        return pid;
    }
}
