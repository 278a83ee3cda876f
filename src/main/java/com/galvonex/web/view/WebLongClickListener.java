/*
 * Long-press handler for a web view. It asks the hit-test provider what lies under the press and
 * copies a link's address to the clipboard.
 */
package com.galvonex.web.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * 长按网页：长按链接时把链接地址复制到剪贴板，其他位置交给 WebView 自己处理
 */
public class WebLongClickListener implements View.OnLongClickListener {

    private final Activity activity;
    private final View webView;
    private final HitTestResult.HitTestResultProvider provider;
    private final WebViewSettings settings;

    public WebLongClickListener(Activity activity, View webView, HitTestResult.HitTestResultProvider provider,
                                WebViewSettings settings) {
        this.activity = activity;
        this.webView = webView;
        this.provider = provider;
        this.settings = settings;
    }

    @Override
    public boolean onLongClick(View v) {
        HitTestResult result = provider.getWebHitTestResult();
        // Only anchors with a non-empty address are handled. Returning false leaves the long press
        // to the web view's default handling, such as text selection.
        if (result.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE || TextUtils.isEmpty(result.getExtra())) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "url"; the text is the link address from the hit result.
        cm.setPrimaryClip(ClipData.newPlainText("url", result.getExtra()));
        // true consumes the long press.
        return true;
    }
}
