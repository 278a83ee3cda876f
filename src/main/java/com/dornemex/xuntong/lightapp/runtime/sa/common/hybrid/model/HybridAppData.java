/*
 * Immutable holder of app id, entry url and the content for that url, the value
 * DataCallback.onDataAvailable receives; all three are set once in the constructor.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model;

/**
 * 混合应用的入口地址与该地址的本地内容
 */
public class HybridAppData {

    private final String appId;
    private final String url;
    private final String content;

    public HybridAppData(String appId, String url, String content) {
        this.appId = appId;
        this.url = url;
        this.content = content;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
