/*
 * Specializes BaseWebView for the system WebView by supplying the concrete page client, chrome
 * client and settings through the base class's factory hooks and attaching the clients to the
 * view. The generic hooks cast their arguments to the Sys types, so they work only with objects
 * from this class's own factories. The chrome client is the fullscreen variant when the activity
 * is a ContainerProvider whose container is ready.
 */
package com.galvonex.web.sys;

import android.app.Activity;

import com.galvonex.web.chrome.WebChromeDelegate;
import com.galvonex.web.client.WebClientState;
import com.galvonex.web.ui.ContainerProvider;
import com.galvonex.web.view.BaseWebView;
import com.galvonex.web.view.WebViewController;
import com.galvonex.web.view.WebViewSettings;

/**
 * 用于管理使用 android.webkit.WebView 的 Controller 类
 */
public class SysWebViewHelper extends BaseWebView {


    public SysWebViewHelper(Activity activity, SysWebView webView, boolean needDebug) {
        super(activity, webView, needDebug);
    }

    /**
     * The casts in bindHandlers mean the handlers reaching this method must be the ones this
     * class's factories built.
     */
    protected void bindClients(SysWebView webView, SysWebViewClient webViewClient, SysChromeClient chromeClient) {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    protected SysWebViewClient createWebViewClient() {
        return new SysWebViewClient(mActivity);
    }

    protected SysChromeClient createChromeClient() {
        if (mActivity instanceof ContainerProvider
                && ((ContainerProvider) mActivity).isContainerReady()) {
            return new FullscreenChromeClient(mActivity);
        }
        return new SysChromeClient(mActivity);
    }

    protected WebViewSettings createWebSettings(SysWebView webView) {
        return new SystemWebSettings(webView);
    }

    @Override
    protected WebViewSettings createWebSettings(WebViewController webView) {
        return createWebSettings((SysWebView) webView);
    }

    @Override
    protected void bindHandlers(WebViewController webView, WebClientState.WebViewHandler webViewHandler, WebChromeDelegate.WebChromeCallback chromeCallback) {
        // A controller or handler of another type here throws ClassCastException.
        bindClients((SysWebView) webView, (SysWebViewClient) webViewHandler, (SysChromeClient) chromeCallback);
    }

    @Override
    protected WebChromeDelegate.WebChromeCallback createSecondaryHandler() {
        // The base class's secondary handler is the chrome client, and its primary handler is the
        // page client.
        return createChromeClient();
    }

    @Override
    protected WebClientState.WebViewHandler createPrimaryHandler() {
        return createWebViewClient();
    }
}
