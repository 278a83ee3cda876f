/*
 * Base for objects that link a web page to its screen. It holds the activity, the WebControl and
 * listeners for navigation, page events and visibility. The static create method picks a
 * service-account or default subclass from one flag. setAppInfo records the app id and URL
 * parameters and marks the delegate ready. The RuntimeHost and lifecycle hooks here are empty
 * defaults.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvonex.web.view.WebControl;

/**
 * 网页控制器
 */
public abstract class WebViewDelegate implements WebPageCallback {

    //生成代理对象
    public static WebViewDelegate create(boolean serviceAccount, Activity activity, WebControl webView, NavigationListener
            navigationListener, PageEventListener pageEventListener, VisibilityListener visibilityListener) {
        // Both subclasses receive the same arguments; only the flag decides which one is built.
        if (serviceAccount) {
            return new ServiceAccountWebViewDelegate(activity, webView, navigationListener, pageEventListener, visibilityListener);
        } else {
            return new DefaultWebViewDelegate(activity, webView, navigationListener, pageEventListener, visibilityListener);
        }
    }

    private Activity activity;
    protected WebControl webView;
    protected NavigationListener navigationListener;
    protected PageEventListener pageEventListener;
    protected VisibilityListener visibilityListener;
    /**
     * Stays false until setAppInfo runs; isReady reports it, and nothing here sets it back to
     * false.
     */
    private boolean ready;
    protected String appId;
    protected String urlParams;

    public WebViewDelegate(Activity activity,
                           WebControl webView,
                           NavigationListener navigationListener,
                           PageEventListener pageEventListener,
                           VisibilityListener visibilityListener) {
        this.activity = activity;
        this.webView = webView;
        this.navigationListener = navigationListener;
        this.pageEventListener = pageEventListener;
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setAppInfo(String appId, String urlParams) {
        this.appId = appId;
        this.urlParams = urlParams;
        ready = true;
    }

    /**
     * Empty here, so calling it on a delegate that does not override it changes nothing.
     */
    protected void resetState() {

    }

    /**
     * Default host code of -1 for delegates that do not override it.
     */
    @Override
    public int getHostCode() {
        return -1;
    }

    @Override
    public void onHostEvent() {

    }

    /**
     * Empty default, so callers can invoke it on any delegate without checking the subclass.
     */
    public void release(){

    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isReady() {
        return ready;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Callbacks for URL loads, URL parsing, JavaScript calls and back navigation, passed in by
     * whoever calls create.
     */
    public interface NavigationListener {
        void onUrlLoad(String newUrl);

        void parseUrl(String url);

        void onJsCall(String url);

        void onBack();
    }

    public interface PageEventListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onReload();

        void onError();
    }

    /**
     * Single visibility callback; CloseButtonBinder is one implementation.
     */
    public interface VisibilityListener {
        void setVisible(boolean isVisible);
    }
}
