/*
 * Wraps a WebViewController in a web control. The constructor builds a JS bridge, gets a client
 * handler, a chrome handler and a settings object from the subclass, gives the bridge to both
 * handlers, binds them to the view, then registers a JavaScript interface, download and long-click
 * listeners and applies a fixed set of settings. Later calls are forwarded: app id, handlers,
 * callbacks and hybrid data go to the web client; progress, URL, activity results and back presses
 * go to the chrome client; setting changes go to the WebViewSettings. onDestroy detaches the view
 * and then releases the chrome client, the bridge and the view, in that order.
 */
package com.galvonex.web.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ActivityUtils;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.xuntong.lightapp.runtime.callback.WebCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridDataLoader;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppData;
import com.dornemex.xuntong.lightapp.runtime.sa.event.ViewPortCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.web.UserAgentHelper;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.utils.CacheDirUtils;
import com.galvonex.utils.DownloadUtils;
import com.galvonex.web.chrome.WebChromeDelegate;
import com.galvonex.web.client.WebClientState;
import com.galvonex.web.settings.JsBridge;
import com.galvonex.web.settings.JsBridgeImpl;
import com.galvonex.web.settings.WebLogHelper;
import com.galvonex.web.settings.WebSettingsManager;

/**
 * WebControl的基本实现<br>
 * 监听Web相关事件回调，如JsBridge，WebView生命周期等<br>
 */
public abstract class BaseWebView<WV extends WebViewController,
        WVC extends WebClientState.WebViewHandler,
        WVCC extends WebChromeDelegate.WebChromeCallback>
        implements WebControl<WV> {
    private static final String TAG = "a";

    private WV webView;
    /**
     * From createPrimaryHandler; its web client receives the bridge, the app id, handlers,
     * callbacks and hybrid data.
     */
    private WVC primaryHandler;
    /**
     * From createSecondaryHandler; its chrome client receives the bridge, progress and URL
     * listeners and activity results, and gets the first chance at back presses.
     */
    private WVCC secondaryHandler;
    /**
     * From createWebSettings; every configuration step and the cookie lookup for intercepted
     * downloads go through it.
     */
    private WebViewSettings webSettings;

    protected Activity mActivity;
    private JsBridge jsBridge;
    /**
     * Null until setAppId runs with a non-null id; the download listener reads it to decide
     * whether to intercept.
     */
    private String mAppId;

    /**
     * createPrimaryHandler, createSecondaryHandler and createWebSettings are called here, before
     * any subclass constructor body runs, so they must not rely on subclass instance fields. The
     * bridge must exist before the handlers receive it, and initView and configureWebSettings both
     * need webSettings, so these steps keep this order.
     */
    public BaseWebView(Activity activity, WV webviewController, boolean disableUA) {
        this.mActivity = activity;
        this.webView = webviewController;

        jsBridge = new JsBridgeImpl(activity, webviewController);

        primaryHandler = createPrimaryHandler();
        secondaryHandler = createSecondaryHandler();
        webSettings = createWebSettings(webView);

        primaryHandler.getWebClient().setJsBridge(jsBridge);
        secondaryHandler.getChromeClient().setJsBridge(jsBridge);
        bindHandlers(webviewController, primaryHandler, secondaryHandler);//绑定处理的回调

        initView();

        configureWebSettings(disableUA);

        jsBridge.setViewPortCallback(new ViewPortResetListener());
    }

    private void initView() {
        // Remote debugging of page contents follows a team setting.
        webSettings.setWebContentsDebuggingEnabled(TeamSettings.isOpenWebViewRemoteDebug());

        // The three names are removed before AndroidInterface is added, so no object stays bound
        // to them on this view.
        webSettings.removeJavascriptInterface("accessibility");
        webSettings.removeJavascriptInterface("accessibilityTraversal");
        webSettings.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.addJavascriptInterface(new JsInterface(), "AndroidInterface");

        webSettings.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg1));
        webSettings.setDownloadListener(new DownloadListener2());
        // The same webView object is passed both as a View and as a controller, so WV must be a
        // View subclass here or the cast throws ClassCastException.
        webSettings.setWebClient(true,
                new WebLongClickListener(mActivity, (View) webView, webView, webSettings));
    }

    private void configureWebSettings(boolean disableUA) {
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本

        // When disableUA is false the UA becomes the helper's prefix, then the current UA, then
        // ";"; appendUserAgent later adds further parts after this.
        if (!disableUA) {// 自定义UA，用来识别
            // 设置UA(在UA后面加上自定义信息)
            webSettings.setUserAgentString(UserAgentHelper.getUserAgent()
                    + webSettings.getUserAgentString() + ";");
        }
        WebLogHelper.log("UserAgent = " + webSettings.getUserAgentString());
        //启动缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);

        // configureDefaults runs after the zoom and viewport calls but before the display-zoom and
        // file-access calls, so anything it sets for those later settings is overwritten below.
        webSettings.configureDefaults();

        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // If the running web view lacks this setter, the NoSuchMethodError is caught and printed
        // so the remaining settings are still applied.
        try {
            webSettings.setMediaPlaybackRequiresUserGesture(WebSettingsManager.getInstance().isMediaPlaybackRequiresUserGesture());
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }
        // Mixed content mode is only set on API 21 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setDomStorageEnabled(true);
        //设置appcache缓存文件大小，10M：10*1024*1024＝10485760
        webSettings.setAppCacheMaxSize(5 * 2 * 1024 * 1024);
        // The app cache and geolocation database directories both come from CacheDirUtils.
        String appCachePath = CacheDirUtils.getAppCachePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        String dbPath = CacheDirUtils.getGeolocationDatabasePath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);
    }

    @Override
    public final WV getWebView() {
        return webView;
    }

    @Override
    public final void setAppId(@NonNull String appId) {
        // A null id is ignored and the previous id is kept; a non-null id is stored and passed to
        // the web client so both hold the same value.
        if (appId != null) {
            mAppId = appId;
            primaryHandler.getWebClient().setAppId(appId);
        }
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public final JsBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public final void addHandler(WebHandler handler) {
        primaryHandler.getWebClient().addHandler(handler);
    }

    @Override
    public final void addCallback(WebCallback callback) {
        primaryHandler.getWebClient().addCallback(callback);
    }

    @Override
    public final void setWebViewScrollChangedListener(ScrollListener onScrollChangedCallback) {
        webView.setWebViewScrollChangedListener(onScrollChangedCallback);
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        secondaryHandler.getChromeClient().setProgressListener(progressListener);
    }

    @Override
    public void setUrlListener(UrlListener urlListener) {
        secondaryHandler.getChromeClient().setUrlListener(urlListener);
    }

    @Override
    public final HybridDataLoader.DataCallback createWebDataCallback() {
        return new WebDataCallback();
    }

    /**
     * The result goes to the chrome client first and then to the bridge; the method returns false
     * whatever either of them did.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        secondaryHandler.getChromeClient().onActivityResult(requestCode, resultCode, intent);
        jsBridge.onActivityResult(requestCode, resultCode, intent);
        return false;
    }

    @Override
    public void setCacheMode(int mode) {
        webSettings.setCacheMode(mode);
    }

    @Override
    public void appendUserAgent(String ua) {
        // Each call adds ua and ";" to the end, so two calls with "x" add "x;x;".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ua + ";");
        WebLogHelper.log("after appendUserAgent\uff0cUserAgent = " + webSettings.getUserAgentString());
    }

    /**
     * Events are ignored, and being final, subclasses cannot react to them here.
     */
    @Override
    public final void onEventReceived(WebEvent event) {
    }

    @Override
    public final void onDestroy() {
        // Steps run in order inside one try; an exception is printed and every step after it is
        // skipped.
        try {
            if (webView instanceof View) {
                ViewGroup parent = (ViewGroup) ((View) webView).getParent();
                if (parent != null) {
                    parent.removeView((View) webView);
                }
            }
            secondaryHandler.getChromeClient().onDestroy();
            jsBridge.release();
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // If the chrome client handles the press, nothing else happens; otherwise the view goes
        // one step back if it can. Returns false only when neither applies.
        if (secondaryHandler.getChromeClient().handleBackPressed()) {
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * These factories are called from the constructor; see the note there.
     */
    protected abstract WVC createPrimaryHandler();

    protected abstract WVCC createSecondaryHandler();

    /**
     * 绑定WebView与主要、次要回调处理
     */
    protected abstract void bindHandlers(WV webView, WVC primaryHandler, WVCC secondaryHandler);

    protected abstract WebViewSettings createWebSettings(WV webViewController);

    @Override
    public WebViewSettings getWebSettings() {
        return webSettings;
    }

    /**
     * setAppId runs before the data is passed on, so the web client already holds the id when it
     * gets the data.
     */
    private class WebDataCallback implements HybridDataLoader.DataCallback {
        @Override
        public void onDataAvailable(HybridAppData data) {
            Logger.i(TAG, "onDataAvailable: " + data.getAppId() + '|' + data.getContent());
            BaseWebView.this.setAppId(data.getAppId());
            primaryHandler.getWebClient().onDataAvailable(data);
        }

        @Override
        public void onLoadUrl(String url) {
            BaseWebView.this.webView.loadUrl(url);
        }
    }

    /**
     * Wide viewport is turned off when the bridge reports a viewport reset; nothing here turns it
     * back on.
     */
    private class ViewPortResetListener implements ViewPortCallback {

        @Override
        public void onViewPortReset() {
            webSettings.setUseWideViewPort(false);
        }
    }

    private class DownloadListener2 implements WebDownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String referer) {
            String appId = mAppId;
            // Interception needs the preference on and an app id that is neither of the two fixed
            // ids; a null app id matches neither and is intercepted. Otherwise the URL is handed
            // to whatever app handles ACTION_VIEW.
            if (AppPrefs.isInterceptDownloadEnabled()
                    && !"101091498".equals(appId) && !"10779".equals(appId)) {
                KdFileInfo fileInfo = new KdFileInfo();
                fileInfo.setNonFileIdDownloadUrl(url);  //	downloadUrl
                fileInfo.setFileLength(contentLength); //  downloadTotalSize
                fileInfo.setFileType(mimetype); // downloadFileMimeType
                fileInfo.setCookie(webSettings.getCookie(url));//获取webview的cookie值
                fileInfo.setInterceptDownloadRefer(referer);
                // resolveFileInfo fills in the remaining fields from the mimetype, URL and content
                // disposition.
                DownloadUtils.resolveFileInfo(mimetype, url, contentDisposition, fileInfo);
                Intent intent = new Intent();
                intent.setClass(mActivity, FilePreviewActivity.class);
                intent.putExtra("previewfile", fileInfo);
                mActivity.startActivity(intent);
                //if back exit current web
                if (TextUtils.equals(url, webView.getUrl())) {
                    // Only when the download URL equals the page's current URL is the page left:
                    // one step back if there is history, else the activity finishes unless it is
                    // already destroyed.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (!ActivityUtils.isActivityDestroyed(mActivity)) {
                            mActivity.finish();
                        }
                    }
                }
            } else {
                // Uri.parse or startActivity can throw, for example ActivityNotFoundException when
                // no app handles the intent; the exception is printed and the download is dropped.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * call runs on the JavaScript bridge thread rather than the UI thread, so parsing is posted to
     * the view and the page always gets an empty string back at once.
     */
    private class JsInterface {
        @JavascriptInterface
        public String call(final String data) {
            WebLogHelper.log("AndroidInterface call: " + data);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    jsBridge.parse(data);
                }
            });
            return "";
        }
    }

}
