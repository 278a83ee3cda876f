/*
 * Receives one untyped result that the receiver must cast itself.
 */
package com.dornemex.eas.eclite.ui.callback;

/**
 * 一次操作的结果
 */
public interface ResultCallback {

    void onResult(Object result);
}
