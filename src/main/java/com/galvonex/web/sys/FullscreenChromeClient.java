/*
 * Chrome client that lets the dialog handler take over the fullscreen custom view the page
 * requests, as for fullscreen video. When the handler declines, it falls back to the system
 * behavior.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.view.View;

import com.galvonex.web.chrome.ChromeDialogHandler;

/**
 * 可以监听全屏的ChromeClient
 */
public class FullscreenChromeClient extends SysChromeClient {

    public FullscreenChromeClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A true result means the handler showed the view itself, so the default is skipped. The
        // system callback is wrapped so the handler can later report the view as hidden.
        if (delegate.showCustomView(view, new CustomViewCallbackHolder(callback))) {
            return;
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Mirrors onShowCustomView: the superclass runs only when the handler did not hide the
        // view itself.
        if (delegate.hideCustomView()) {
            return;
        }
        super.onHideCustomView();
    }

    /**
     * Adapts the platform CustomViewCallback to the handler's CustomViewListener by forwarding the
     * single hidden notification.
     */
    private static class CustomViewCallbackHolder implements ChromeDialogHandler.CustomViewListener {

        private CustomViewCallback callback;

        public CustomViewCallbackHolder(CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            callback.onCustomViewHidden();
        }
    }
}
