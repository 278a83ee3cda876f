/*
 * HttpRemoter calls onResult on the UI thread with its filled Response.
 */
package com.dornemex.eas.eclite.ui.callback;

/**
 * 请求结束后收到填好的应答
 */
public interface ResponseCallback {
    void onResult(Object result);
}
