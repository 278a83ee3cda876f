/*
 * Network listener that shows the server's error message as a toast on failure unless suppressed,
 * and calls the onFinish hook after both success and failure.
 */
package com.galvonex.meeting.common.request;

import android.text.TextUtils;

import com.melvenix.android.util.ToastUtils;
import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

public class ToastResponseListener<T> extends Response.Listener<T> {
    /**
     * When true, no toast is shown on failure; a subclass can decide per error by overriding
     * isToastSuppressed.
     */
    private boolean suppressToast = false;

    public ToastResponseListener() {

    }

    public ToastResponseListener(boolean suppressToast) {
        this.suppressToast = suppressToast;
    }

    /**
     * Subclasses overriding onSuccess or onFail must call super to keep onFinish firing.
     */
    @Override
    protected void onSuccess(T t) {
        onFinish();
    }

    @Override
    protected void onFail(NetworkException e) {
        if (!isToastSuppressed(e)) {
            // 提示服务端返回的错误信息
            if (!TextUtils.isEmpty(e.getErrorMessage())) {
                ToastUtils.showToast(AppContextProvider.getApplication(), e.getErrorMessage());
            }
        }
        // Runs after any toast, and also when the error message was empty and no toast was shown.
        onFinish();
    }

    public boolean isToastSuppressed(NetworkException e) {
        return suppressToast;
    }

    public void onFinish() {
    }
}
