/*
 * Links HybridManager to a DataCallback: every address it gets, from the cache or the network,
 * ends in callback.onLoadUrl; this class never calls onDataAvailable.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.PageResult;

/**
 * 由 HybridManager 驱动加载的一个混合页面：地址就绪后交给页面的 DataCallback，part 是追加在地址后的片段（如 "#/intro"）
 */
public class HybridPage implements HybridDataLoader {

    private final DataCallback callback;
    private final String part;

    public HybridPage(DataCallback callback, String part) {
        this.callback = callback;
        // A null part becomes empty, so HybridManager's concatenation never appends the text null.
        this.part = part == null ? "" : part;
    }

    public String getPart() {
        return part;
    }

    public void loadUrl(String url) {
        callback.onLoadUrl(url);
    }

    /**
     * 地址已取到（已带上片段）：加载它
     */
    public void onPageLoaded(PageResult pageResult) {
        loadUrl(pageResult.getUrl());
    }

    /**
     * Empty body, so load failures go unreported unless a subclass overrides this.
     */
    public void onPageError(int errorCode, String errorMsg, PageResult pageResult) {
    }
}
