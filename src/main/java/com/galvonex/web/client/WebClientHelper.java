/*
 * Shared page-loading logic for the system and X5 WebView clients, where V is the kernel's view
 * type. Each page event goes first as a WebEvent to every registered WebHandler and then to every
 * WebCallback, in the order they were added. A url load may be taken over by a callback, or handed
 * to the system when its scheme is not a web scheme. Once hybrid app data is set, a request for
 * exactly its url is answered from that content through the kernel's ResponseInterceptor.
 */
package com.galvonex.web.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.callback.WebCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppData;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebHandler;
import com.galvonex.web.settings.JsBridge;
import com.galvonex.web.settings.ResponseInterceptor;
import com.galvonex.web.settings.WebLogHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient 的通用逻辑，系统内核与 X5 内核共用。
 * 页面事件分发给 WebHandler 与 WebCallback；混合应用的本地内容按 url 拦截返回。
 */
public class WebClientHelper<V> implements WebClientState {

    private final Activity activity;
    private final boolean x5;
    /**
     * Handlers receive every event; callbacks receive the narrower page callbacks and may take
     * over url loads.
     */
    private final List<WebHandler> handlers = new ArrayList<>();
    private final List<WebCallback> callbacks = new ArrayList<>();
    private JsBridge jsBridge;
    private String appId;
    /**
     * The latest local page content, replaced on each onDataAvailable and read by
     * interceptRequest.
     */
    private HybridAppData hybridData;

    public WebClientHelper(Activity activity, boolean x5) {
        this.activity = activity;
        this.x5 = x5;
    }

    @Override
    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void addHandler(WebHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void addCallback(WebCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onDataAvailable(HybridAppData data) {
        hybridData = data;
    }

    private void dispatch(WebEvent event) {
        for (WebHandler handler : handlers) {
            handler.onEventReceived(event);
        }
    }

    public void onLoadResource(V view, String url) {
        WebLogHelper.log("onLoadResource: " + url);
    }

    /**
     * 非 http(s) 链接交给系统打开；http(s) 链接由 WebHandler 决定是否拦截
     */
    public boolean shouldOverrideUrl(V view, String url, String currentUrl) {
        // Handlers see the url even when a callback then takes it over.
        dispatch(new WebEvent(WebEvent.URL_LOADING, url));
        // The first callback that returns true wins, and later callbacks are not asked.
        for (WebCallback callback : callbacks) {
            if (callback.shouldOverrideUrl(url)) {
                return true;
            }
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && !scheme.startsWith("http") && !"file".equals(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even if no app could open the link, since the exception is only
            // printed; in both cases the WebView does not load it.
            return true;
        }
        return false;
    }

    public void onPageStarted(V view, String url) {
        dispatch(new WebEvent(WebEvent.PAGE_STARTED, url));
        for (WebCallback callback : callbacks) {
            callback.onPageStarted(url);
        }
    }

    public void onPageFinished(V view, String url) {
        dispatch(new WebEvent(WebEvent.PAGE_FINISHED, url));
        for (WebCallback callback : callbacks) {
            callback.onPageFinished(url);
        }
    }

    public void onUpdateVisitedHistory(V view, String url, boolean isReload) {
        dispatch(new WebEvent(WebEvent.HISTORY_UPDATED, url));
    }

    /**
     * 混合应用的入口页由本地内容应答，其余请求不拦截
     */
    public <R> R interceptRequest(boolean mainFrameKnown, String url, ResponseInterceptor<R> interceptor) {
        // Only an exact match on the stored url is served, so "/index.html?x=1" does not match
        // "/index.html". A null return tells the caller to load normally. url must not be null
        // once content is present.
        if (hybridData == null || hybridData.getContent() == null || !url.equals(hybridData.getUrl())) {
            return null;
        }
        // The stored string is encoded as UTF-8 bytes, which matches the declared encoding.
        R response = interceptor.createResponse("text/html", "utf-8",
                new ByteArrayInputStream(hybridData.getContent().getBytes(StandardCharsets.UTF_8)));
        Map<String, String> headers = new HashMap<>();
        // Any origin may read the local entry page.
        headers.put("Access-Control-Allow-Origin", "*");
        interceptor.applyHeaders(response, headers);
        return response;
    }

    public void reportError(String pageUrl, int errorCode, String failingUrl, boolean mainFrame, boolean fromRequest) {
        WebLogHelper.log("onReceivedError: " + errorCode + " " + failingUrl);
        // Only main-frame failures reach handlers and callbacks; sub-resource errors are only
        // logged.
        if (mainFrame) {
            dispatch(new WebEvent(WebEvent.PAGE_ERROR, failingUrl));
            for (WebCallback callback : callbacks) {
                callback.onReceivedError(errorCode, failingUrl);
            }
        }
    }

    public void reportHttpError(Uri url, int statusCode) {
        WebLogHelper.log("onReceivedHttpError: " + statusCode + " " + url);
    }

    /**
     * 证书错误时询问用户是否继续
     */
    public void onSslError(Context context, String url, int error, final SslDecisionHandler.Decision decision) {
        // Each way of closing the dialog, whether by button or by dismissal, answers the decision
        // once.
        new AlertDialog.Builder(context)
                .setMessage("证书校验失败（错误码 " + error + "），连接可能被窃听或篡改，继续访问不安全。是否仍要继续？\n" + url)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> decision.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> decision.cancel())
                .setOnCancelListener(dialog -> decision.cancel())
                .show();
    }

    public String getAppId() {
        return appId;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }
}
