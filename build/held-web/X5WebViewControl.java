package com.galvonex.web.x5;

import android.app.Activity;

import com.galvonex.web.sys.SysWebViewHelper;

/**
 * 管理 X5WebView 的 Controller；X5WebView 经系统 WebView 加载页面，控制逻辑同系统内核
 */
public class X5WebViewControl extends SysWebViewHelper {

    public X5WebViewControl(Activity activity, X5WebView webView, boolean disableUA) {
        super(activity, webView, disableUA);
    }
}
