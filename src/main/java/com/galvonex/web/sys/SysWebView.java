/*
 * System WebView implementing the app's WebViewController. It maps the controller's script,
 * scroll, size and hit-test calls onto WebView methods and reports scroll changes to at most one
 * listener.
 */
package com.galvonex.web.sys;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvonex.web.view.ScrollListener;
import com.galvonex.web.view.WebViewController;

/**
 * 使用系统 WebView 的 WebViewController
 */
public class SysWebView extends WebView implements WebViewController {

    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void evaluateScript(String script, ValueCallback<String> resultCallback) {
        // evaluateJavascript exists from API 19. Below that the script is loaded as a URL, which
        // runs only when it carries the javascript: scheme, and resultCallback is not called on
        // that path.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, resultCallback);
        } else {
            loadUrl(script);
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls to the top-left corner, resetting horizontal as well as vertical offset.
        scrollTo(0, 0);
    }

    @Override
    public int getWebWidth() {
        return getWidth();
    }

    @Override
    public int getWebHeight() {
        return getHeight();
    }

    @Override
    public com.galvonex.web.view.HitTestResult getWebHitTestResult() {
        // getHitTestResult can return null; in that case an empty result is built instead of
        // passing null on.
        WebView.HitTestResult result = getHitTestResult();
        if (null != result) {
            return com.galvonex.web.view.HitTestResult.create(result.getType(), result.getExtra());
        } else {
            return com.galvonex.web.view.HitTestResult.createEmpty();
        }
    }

    /**
     * Holds a single listener: setting another replaces it, and setting null stops scroll
     * reporting.
     */
    private ScrollListener scrollListener;

    @Override
    public void setWebViewScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // getScrollY is passed first as the current vertical offset, followed by the raw new
            // and old positions from the platform.
            scrollListener.onScroll(getScrollY(), l, t, oldl, oldt);
        }
    }
}
