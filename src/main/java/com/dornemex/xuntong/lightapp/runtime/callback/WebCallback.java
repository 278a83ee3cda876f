/*
 * Page-load callbacks: one decision hook whose true result stops the load, three notifications,
 * and a nested interface for objects that accept such callbacks.
 */
package com.dornemex.xuntong.lightapp.runtime.callback;

/**
 * 页面加载过程的回调
 */
public interface WebCallback {

    /**
     * 返回 true 表示该地址已被处理，WebView 不再加载
     */
    boolean shouldOverrideUrl(String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String failingUrl);

    interface WebCallbackAware {
        void addCallback(WebCallback callback);
    }
}
