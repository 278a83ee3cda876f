/*
 * Thin subclass of SysWebView that only forwards both constructors; all behaviour comes from the
 * system web view.
 */
package com.galvonex.web.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.galvonex.web.sys.SysWebView;

/**
 * X5 内核的 WebView。X5 内核在这里不可用，页面经系统 WebView 加载。
 */
public class X5WebView extends SysWebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
