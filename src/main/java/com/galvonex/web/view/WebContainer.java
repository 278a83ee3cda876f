package com.galvonex.web.view;

/**
 * description：WebView container<br>
 */
public interface WebContainer extends ScrollListener.ScrollListenerAware,
        HitTestResult.HitTestResultProvider {
    /**
     * Web内容的宽度，像素数
     */
    int getWebWidth();

    /**
     * Web内容的高度，像素数
     */
    int getWebHeight();

    /**
     * WebView容器初始化
     */
    void onContainerReady();
}
