/*
 * Runs NetSender on a new thread for each call, then hands the same Response object, now filled,
 * to the callback on the activity's UI thread, so the callback has to check isSuccess itself.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import com.dornemex.eas.eclite.ui.callback.ResponseCallback;

/**
 * 在后台发出请求，应答填好后在页面的主线程交给回调
 */
public class HttpRemoter {

    public static void send(final Activity activity, final Request request, final Response response, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSender.send(request, response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }
        }).start();
    }
}
