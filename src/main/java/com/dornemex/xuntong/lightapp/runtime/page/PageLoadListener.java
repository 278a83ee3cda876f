/*
 * Listener for three page-load stages. Its static asHandler wraps a listener as a WebHandler,
 * which lets WebHandlerAware hosts register it with addHandler.
 */
package com.dornemex.xuntong.lightapp.runtime.page;

import com.dornemex.xuntong.lightapp.runtime.sa.event.WebEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebHandler;

/**
 * 页面加载各阶段的回调
 */
public interface PageLoadListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void doUpdateVisitedHistory(String url);

    /**
     * 把页面事件转给 listener 的 WebHandler
     */
    static WebHandler asHandler(PageLoadListener listener) {
        // The anonymous handler captures listener; a null listener is not checked here and fails
        // only when a matching event arrives.
        return new WebHandler() {
            @Override
            public void onEventReceived(WebEvent event) {
                // Only PAGE_STARTED, PAGE_FINISHED and HISTORY_UPDATED reach the listener;
                // URL_LOADING, PAGE_ERROR and any other type fall to default and are dropped.
                switch (event.getType()) {
                    case WebEvent.PAGE_STARTED:
                        listener.onPageStarted(event.getUrl());
                        break;
                    case WebEvent.PAGE_FINISHED:
                        listener.onPageFinished(event.getUrl());
                        break;
                    case WebEvent.HISTORY_UPDATED:
                        listener.doUpdateVisitedHistory(event.getUrl());
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
