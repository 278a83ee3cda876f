/*
 * Shared contract for web views, combining navigation, scroll reporting and hit testing with
 * script evaluation, scrolling and size queries.
 */
package com.galvonex.web.view;

import android.webkit.ValueCallback;

/**
 * WebView 的统一接口，系统内核与 X5 内核的 WebView 都实现它
 */
public interface WebViewController extends WebNavigator,
        ScrollListener.ScrollListenerAware,
        HitTestResult.HitTestResultProvider {

    /**
     * 在页面中执行脚本，结果回调给 resultCallback
     */
    void evaluateScript(String script, ValueCallback<String> resultCallback);

    void scrollToTop();

    int getWebWidth();

    int getWebHeight();

    boolean post(Runnable action);
}
