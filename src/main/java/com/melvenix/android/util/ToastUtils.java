/*
 * Shows short Toasts from any thread. The main overload checks whether the caller is on the main
 * looper: if so the Toast is shown at once, otherwise it is posted to a Handler on the main looper
 * and appears after the call returns. Every other overload passes its text, resource id or the app
 * context from AppContextProvider down to that method, and all of them use LENGTH_SHORT.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvonex.context.AppContextProvider;

/**
 * Toast 工具, 任意线程调用, 都在主线程弹出
 */
public class ToastUtils {

    /**
     * The Handler is created when the class loads and is bound to the main looper, whatever thread
     * first touches the class.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context of the given context is passed to Toast.makeText rather than
            // the context itself.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The posted Runnable keeps the passed context until it runs on the main thread.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        // The string is read with the given context on the calling thread before the thread check
        // below it.
        showToast(context, context.getString(resId));
    }

    public static void showToast(CharSequence text) {
        showToast(AppContextProvider.getAppContext(), text);
    }

    public static void showToast(int resId) {
        showToast(AppContextProvider.getAppContext(), resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessageRes(int resId) {
        showToast(resId);
    }
}
