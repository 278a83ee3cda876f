/*
 * Configuration that a WebViewClient exposes through getClientState: the JsBridge, the app id,
 * event handlers, page callbacks and the hybrid data served for local pages.
 */
package com.galvonex.web.client;

import com.dornemex.xuntong.lightapp.runtime.callback.WebCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppData;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebHandler;
import com.galvonex.web.settings.JsBridge;

/**
 * 页面加载的状态与回调，WebViewClient 通过 getClientState 交出
 */
public interface WebClientState {

    void setJsBridge(JsBridge jsBridge);

    void setAppId(String appId);

    void addHandler(WebHandler handler);

    void addCallback(WebCallback callback);

    void onDataAvailable(HybridAppData data);

    interface WebViewHandler {
        WebClientState getClientState();

        /**
         * Alias that returns the same state as getClientState.
         */
        default WebClientState getWebClient() {
            return getClientState();
        }
    }
}
