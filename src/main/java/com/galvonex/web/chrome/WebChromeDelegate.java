/*
 * Common contract for the chrome handler shared by the system and X5 kernels. It takes progress
 * and url listeners and a JsBridge, and it is also handed activity results, back presses and the
 * destroy call.
 */
package com.galvonex.web.chrome;

import android.content.Intent;

import com.galvonex.web.settings.JsBridge;
import com.galvonex.web.view.ProgressListener;
import com.galvonex.web.view.UrlListener;

/**
 * WebChromeClient 的通用逻辑接口，系统内核与 X5 内核共用
 */
public interface WebChromeDelegate extends ProgressListener.ProgressListenerAware, UrlListener.UrlListenerAware {

    void setJsBridge(JsBridge jsBridge);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * 全屏等状态下拦截返回键
     */
    boolean handleBackPressed();

    void onDestroy();

    interface WebChromeCallback {
        WebChromeDelegate getChromeDelegate();

        /**
         * Alias that returns the same delegate as getChromeDelegate.
         */
        default WebChromeDelegate getChromeClient() {
            return getChromeDelegate();
        }
    }
}
