/*
 * One Handler on the main Looper, created at class load and shared; posted work runs on the main
 * thread.
 */
package com.galvonex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 进程内共用的主线程 Handler
 */
public class AppHandlers {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
