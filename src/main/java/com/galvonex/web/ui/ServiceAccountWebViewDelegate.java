/*
 * Page delegate for service-account pages, reporting host code 1; when the page is closed it stops
 * any loading still running in the underlying web view.
 */
package com.galvonex.web.ui;

import android.app.Activity;

import com.galvonex.web.view.WebControl;

/**
 * 公众号网页的代理：关闭时停止加载，宿主类型码为 1
 */
public class ServiceAccountWebViewDelegate extends WebViewDelegate {

    public ServiceAccountWebViewDelegate(Activity activity, WebControl webView, NavigationListener navigationListener,
                          PageEventListener pageEventListener, VisibilityListener visibilityListener) {
        super(activity, webView, navigationListener, pageEventListener, visibilityListener);
    }

    @Override
    public int getHostCode() {
        return 1;
    }

    @Override
    public void onClose() {
        webView.getWebView().stopLoading();
    }
}
