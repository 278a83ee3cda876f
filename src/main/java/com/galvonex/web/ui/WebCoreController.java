/*
 * Connects the WebControl taken from a SampleWebView to the host screen: progress bar, title bar,
 * close button, refresh view and page delegate. Page events from the web control drive the refresh
 * view, the title and the close button. setWebParams builds the delegate and starts loading. When
 * only an app id is known, it first fetches the app's address from the server. The host should
 * call setProgressBar, initViews and setRefreshView before setWebParams so the title and error
 * view exist, then forward lifecycle, back presses and activity results.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dornemex.xuntong.lightapp.runtime.callback.WebCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.callback.FullScreenCallback;
import com.melvenix.android.ui.view.TitleBar;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.GetAppInfoRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;

/**
 * 网页容器的核心：把 SampleWebView 的 WebControl 与标题栏、进度条、出错页和页面代理连在一起，
 * 并把宿主的生命周期、返回键和界面结果转给它
 */
public class WebCoreController implements WebViewDelegate.NavigationListener, WebViewDelegate.PageEventListener,
        DismissCallback {

    private final Activity activity;
    private final SampleWebView sampleWebView;
    /**
     * When true, initViews wires the title bar's back and close buttons; otherwise the host owns
     * them.
     */
    private final boolean inActivity;
    private final WebControl webControl;
    private ProgressBar progressBar;
    private ViewGroup contentView;
    private TitleBar titleBar;
    private View refreshView;
    private WebParams webParams;
    private WebViewDelegate delegate;
    private FullScreenCallback fullScreenCallback;
    /**
     * Built with this controller, which the page delegate also receives from setWebParams.
     */
    private final CloseButtonBinder closeButtonBinder = new CloseButtonBinder(this);

    public WebCoreController(Activity activity, SampleWebView sampleWebView, boolean inActivity, Boolean forceX5) {
        this.activity = activity;
        this.sampleWebView = sampleWebView;
        this.inActivity = inActivity;
        // The kernel choice is applied before the web control is fetched on the next line.
        sampleWebView.setX5Enabled(forceX5);
        webControl = sampleWebView.getWebControl();
        // progressBar may still be null here because it is set later, hence the check. At 60 the
        // bar shows 60; at 100 or more it is hidden.
        webControl.setProgressListener(newProgress -> {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webControl.addCallback(new WebCallback() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                // Returning false lets the web view load every link itself.
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                WebCoreController.this.onPageStarted(url, null);
            }

            @Override
            public void onPageFinished(String url) {
                WebCoreController.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(int errorCode, String failingUrl) {
                // Any load error only reveals the refresh view; the failing URL is not kept.
                onError();
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void initViews(ViewGroup root, ViewGroup contentView, TitleBar titleBar) {
        this.contentView = contentView;
        this.titleBar = titleBar;
        // With no title bar, or outside an activity, no back or close handling is wired.
        if (titleBar != null && inActivity) {
            titleBar.setTopLeftClickListener(v -> onBack());
            closeButtonBinder.bindCloseView(titleBar.getTopRightBtn());
        }
    }

    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
        // refreshView must not be null, since a click listener is set on it at once; a click
        // reloads the current page.
        refreshView.setOnClickListener(v -> onReload());
    }

    /**
     * 按参数设置标题、建立页面代理并加载地址
     */
    public void setWebParams(WebParams webParams) {
        this.webParams = webParams;
        if (titleBar != null && !TextUtils.isEmpty(webParams.getTitle())) {
            titleBar.setTopTitle(webParams.getTitle());
        }
        // Each call replaces the previous delegate without releasing it.
        delegate = WebViewDelegate.create(false, activity, webControl, this, this, closeButtonBinder);
        delegate.setAppInfo(webParams.getAppId(), webParams.getUrlParams());
        if (!TextUtils.isEmpty(webParams.getAppId())) {
            webControl.setAppId(webParams.getAppId());
        }
        String url = webParams.getUrlParams();
        if (!TextUtils.isEmpty(webParams.getAppId()) && (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null)) {
            // 按应用 id 打开而没有地址：地址取服务端的应用记录，参数接在其后
            NetworkClient.getInstance().enqueue(new GetAppInfoRequest(webParams.getAppId(), new Response.Listener<AppEntity>() {
                @Override
                protected void onSuccess(AppEntity app) {
                    String address = app.getAppAddress();
                    loadUrl(TextUtils.isEmpty(url) ? address : address + (address.contains("?") ? "&" : "?") + url);
                }

                @Override
                protected void onFail(NetworkException e) {
                    WebCoreController.this.onError();
                }
            }));
            // Returns so the raw parameter string is never loaded while the request is pending.
            return;
        }
        loadUrl(url);
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored, so nothing loads and no error view appears.
        if (!TextUtils.isEmpty(url)) {
            webControl.getWebView().loadUrl(url);
        }
    }

    /**
     * 第三方工作台：在本页打开其地址
     */
    public void openPortalUrl(String appId, String url) {
        loadUrl(url);
    }

    public WebControl getWebControl() {
        return webControl;
    }

    public View getWebContentView() {
        // Falls back to the web view itself when initViews supplied no content view.
        return contentView != null ? contentView : sampleWebView;
    }

    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    public void resume() {
        // Lifecycle reaches the page as JS bridge events named "resume" and "pause", with no
        // payload.
        webControl.getJsBridge().onEvent("resume", null);
    }

    public void pause() {
        webControl.getJsBridge().onEvent("pause", null);
    }

    /**
     * 页面能后退时后退，返回 true；否则交给宿主
     */
    public boolean handleBack() {
        return webControl.onBackPressed();
    }

    public void onFinish() {
        if (delegate != null) {
            // Lets the delegate react to closing; the service-account delegate stops loading here.
            delegate.onClose();
        }
        if (webParams != null && webParams.isPostCloseEvent()) {
            // setResult only reaches the caller if it runs before the activity finishes, so this
            // belongs in the finish path.
            activity.setResult(Activity.RESULT_OK);
        }
    }

    public void destroy() {
        if (delegate != null) {
            // The delegate is released before the web control is destroyed.
            delegate.release();
        }
        webControl.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webControl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onUrlLoad(String newUrl) {
        loadUrl(newUrl);
    }

    @Override
    public void parseUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void onJsCall(String url) {
        webControl.getJsBridge().parse(url);
    }

    @Override
    public void onBack() {
        // With no page history left, the back button closes the whole activity.
        if (!handleBack()) {
            activity.finish();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (refreshView != null) {
            // A new load hides any refresh view left from an earlier error.
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        String title = webControl.getWebView().getTitle();
        // The page's own title is used only when the params gave no title.
        if (titleBar != null && webParams != null && TextUtils.isEmpty(webParams.getTitle()) && !TextUtils.isEmpty(title)) {
            titleBar.setTopTitle(title);
        }
        // The close button shows only when the page has no back history.
        closeButtonBinder.setVisible(!webControl.getWebView().canGoBack());
    }

    @Override
    public void onReload() {
        webControl.getWebView().reload();
    }

    @Override
    public void onError() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
