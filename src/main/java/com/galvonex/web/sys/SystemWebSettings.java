/*
 * Adapts the app's WebViewSettings interface to the platform WebView, so callers can configure the
 * system engine without using android.webkit types themselves. The constructor keeps the WebView
 * and reads its WebSettings once. Most setters forward to that WebSettings object. JavaScript
 * bridges, background colour, long-click and download listeners go to the WebView itself. Remote
 * debugging and cookie lookup use process-wide platform entry points, so they are not tied to this
 * one WebView.
 */
package com.galvonex.web.sys;

import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvonex.web.view.WebDownloadListener;
import com.galvonex.web.view.WebLongClickListener;
import com.galvonex.web.view.WebViewSettings;

public class SystemWebSettings implements WebViewSettings {

    /**
     * Read once in the constructor and reused, so every setter writes to the settings of the
     * WebView passed in.
     */
    private WebSettings webSettings;
    private WebView     webView;

    public SystemWebSettings(WebView webView) {
        this.webView = webView;
        this.webSettings = webView.getSettings();
    }

    @Override
    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        webSettings.setJavaScriptEnabled(javaScriptEnabled);
    }

    @Override
    public void setUserAgentString(String ua) {
        webSettings.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void setSupportZoom(boolean support) {
        webSettings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean support) {
        webSettings.setBuiltInZoomControls(support);
    }

    @Override
    public void setUseWideViewPort(boolean support) {
        webSettings.setUseWideViewPort(support);
    }

    @Override
    public void setSavePassword(boolean save) {
        webSettings.setSavePassword(save);
    }

    /**
     * Only the layout algorithm is reset to NORMAL here; every other setting keeps whatever the
     * WebView or earlier setter calls left in place.
     */
    @Override
    public void configureDefaults() {
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        webSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setAllowFileAccess(boolean enabled) {
        webSettings.setAllowFileAccess(enabled);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean enabled) {
        webSettings.setAllowFileAccessFromFileURLs(enabled);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean enabled) {
        webSettings.setAllowUniversalAccessFromFileURLs(enabled);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean required) {
        webSettings.setMediaPlaybackRequiresUserGesture(required);
    }

    /**
     * Takes one of the WebSettings mixed-content constants as is; no mapping or range check
     * happens here.
     */
    @Override
    public void setMixedContentMode(int mixedContentMode) {
        webSettings.setMixedContentMode(mixedContentMode);
    }

    @Override
    public void setMinimumFontSize(int size) {
        webSettings.setMinimumFontSize(size);
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        webSettings.setMinimumLogicalFontSize(size);
    }

    @Override
    public void setDefaultFontSize(int size) {
        webSettings.setDefaultFontSize(size);
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        webSettings.setDefaultFixedFontSize(size);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        webSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        webSettings.setDomStorageEnabled(enabled);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        webSettings.setAppCachePath(appCachePath);
    }

    @Override
    public void setAppCacheEnabled(boolean appCacheEnabled) {
        webSettings.setAppCacheEnabled(appCacheEnabled);
    }

    @Override
    public void setDatabaseEnabled(boolean databaseEnabled) {
        webSettings.setDatabaseEnabled(databaseEnabled);
    }

    @Override
    public void setGeolocationEnabled(boolean geolocationEnabled) {
        webSettings.setGeolocationEnabled(geolocationEnabled);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        webSettings.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setCacheMode(int mode) {
        webSettings.setCacheMode(mode);
    }

    /**
     * This is a static call on WebView, so the flag applies to every WebView in the process, not
     * just the wrapped one.
     */
    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Acts on the WebView rather than its settings; the name must match the one given to
     * addJavascriptInterface for anything to be removed.
     */
    @Override
    public void removeJavascriptInterface(String interfaceName) {
        webView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void addJavascriptInterface(Object javaObject, String interfaceName) {
        webView.addJavascriptInterface(javaObject, interfaceName);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        webView.setBackgroundColor(backgroundColor);
    }

    /**
     * True installs the listener as the view's long-click handler; false clears the handler with
     * null and ignores the listener passed in.
     */
    @Override
    public void setWebClient(boolean enable, final WebLongClickListener listener) {
        if (enable) {
            webView.setOnLongClickListener(listener);
        } else {
            webView.setOnLongClickListener(null);
        }
    }

    /**
     * Replaces any earlier download listener on the WebView with a wrapper; the caller's listener
     * must be non-null because the wrapper calls it on every download.
     */
    @Override
    public void setDownloadListener(final WebDownloadListener listener) {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype
                    , long contentLength) {
                // getOriginalUrl is read when the download starts, so the extra argument reflects
                // the page loaded at that moment, not the page at registration time.
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength,
                        webView.getOriginalUrl());
            }
        });
    }

    /**
     * Reads from the process-wide CookieManager, so the result holds the cookies any WebView in
     * the app stored for that URL.
     */
    @Override
    public String getCookie(String tempUrl) {
        return CookieManager.getInstance().getCookie(tempUrl);
    }

}
