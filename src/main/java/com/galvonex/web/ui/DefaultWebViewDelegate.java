/*
 * WebViewDelegate for ordinary web pages. Its one added behavior is an onClose that stops the page
 * load.
 */
package com.galvonex.web.ui;

import android.app.Activity;

import com.galvonex.web.view.WebControl;

/**
 * 普通网页的代理：关闭时停止加载
 */
public class DefaultWebViewDelegate extends WebViewDelegate {

    public DefaultWebViewDelegate(Activity activity, WebControl webView, NavigationListener navigationListener,
                          PageEventListener pageEventListener, VisibilityListener visibilityListener) {
        super(activity, webView, navigationListener, pageEventListener, visibilityListener);
    }


    @Override
    public void onClose() {
        // Stops any load still in progress, so the page does not keep fetching after close.
        webView.getWebView().stopLoading();
    }
}
