/*
 * Immutable wrapper for one url, which HybridManager builds from address plus part.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model;

/**
 * 一次混合页面加载的结果：实际加载的地址
 */
public class PageResult {

    private final String url;

    public PageResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
