package com.dornemex.eas.eclite.support.net;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.ui.callback.ApiCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * NetSender on a background thread; the callback gets a NetResult on the main thread, whether the
 * call succeeded or not.
 */
public class NetDispatcher {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void send(final Request request, final Response response, final ApiCallback callback) {
        EXECUTOR.execute(() -> {
            NetSender.send(request, response);
            MAIN.post(() -> callback.onSuccess(new NetResult(response)));
        });
    }
}
