/*
 * Bridges the platform WebViewClient to WebClientHelper. Navigation, page lifecycle, resource
 * loads, errors and SSL problems are handed to the helper, which also serves as the client state.
 * Request interception asks the helper first, through a ResponseInterceptor that builds and
 * decorates platform WebResourceResponse objects, and falls back to the default behavior when the
 * helper returns null. SDK checks keep the request-based callbacks from reaching the helper below
 * the API levels that provide their methods.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvonex.web.client.SslDecisionHandler;
import com.galvonex.web.client.WebClientCallback;
import com.galvonex.web.client.WebClientHelper;
import com.galvonex.web.client.WebClientState;
import com.galvonex.web.settings.ResponseInterceptor;

import java.io.InputStream;
import java.util.Map;

/**
 * 系统 WebViewClient 继承类，集成 WebClientHelper
 */
public class SysWebViewClient extends WebViewClient implements WebClientCallback {

    private WebClientHelper<WebView> clientHelper;

    /**
     * Lets the generic helper create platform responses. The helper supplies content type,
     * encoding and stream, and may attach headers afterwards.
     */
    private ResponseInterceptor<WebResourceResponse> resourceInterceptor =  new ResponseInterceptor<WebResourceResponse>() {
        @Override
        public WebResourceResponse createResponse(String contentType, String encoding, InputStream inputStream) {
            return buildResponse(contentType, encoding, inputStream);
        }

        @Override
        public void applyHeaders(WebResourceResponse response, Map<String, String> headers) {
            setHeaders(response, headers);
        }

        public void setHeaders(WebResourceResponse response, Map<String, String> headers) {
            // setResponseHeaders was added in API 21.
            response.setResponseHeaders(headers);
        }

        public WebResourceResponse buildResponse(String contentType, String encoding, InputStream inputStream) {
            return new WebResourceResponse(contentType, encoding, inputStream);
        }
    };

    public SysWebViewClient(Activity ctx) {
        this.clientHelper = new WebClientHelper<WebView>(ctx, false);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        clientHelper.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The current page URL is passed along with the target. Returning true stops WebView from
        // loading url; otherwise the default decision applies.
        if (clientHelper.shouldOverrideUrl(view, url, view.getUrl())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // The helper is told before super here, whereas in onPageFinished super runs first.
        clientHelper.onPageStarted(webView, url);
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        clientHelper.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        clientHelper.onUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The first argument is false on this string-only path and true on the request-based
        // overload. A null response means the helper declined, and WebView loads the resource
        // normally.
        WebResourceResponse response = clientHelper.interceptRequest(false, url, resourceInterceptor);
        if( null != response  ){
            return  response;
        }
        return  super.shouldInterceptRequest( view,url );
    }

    /**
     * Api 21 以上，使用这个方法
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Below API 21 the default is returned without asking the helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, request);
        }
        WebResourceResponse response = clientHelper.interceptRequest(true, request.getUrl().toString(),
                resourceInterceptor);
        if( null != response ){
            return  response;
        }else {
            return  super.shouldInterceptRequest(view, request);

        }
    }


    /**
     * onReceivedError(String)及onReceivedError(API>=23)来获取错误信息，
     * {@link android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, String, String)}
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The legacy callback reports errors for the main page load, hence the true main-frame
        // flag; the final flag is false here and true from the request-based overload.
        clientHelper.reportError(view.getUrl(), errorCode, failingUrl, true, false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Reported only from API 23. isForMainFrame tells the helper whether the whole page or a
        // subresource failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clientHelper.reportError(view.getUrl(), error.getErrorCode(), request.getUrl().toString(),
                    request.isForMainFrame(), true);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the URL and status code are forwarded, for example 404 for a missing resource.
            clientHelper.reportHttpError(request.getUrl(), errorResponse.getStatusCode());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Super is not called, because the default implementation cancels the load. The helper
        // decides from the primary error and must end in proceed or cancel, since the load waits
        // for one of them.
        clientHelper.onSslError(view.getContext(), view.getUrl(), error.getPrimaryError(), new SslDecisionHandler.Decision() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        });
    }

    @Override
    public WebClientState getClientState() {
        // Returns the same helper that the callbacks above feed.
        return clientHelper;
    }

}
