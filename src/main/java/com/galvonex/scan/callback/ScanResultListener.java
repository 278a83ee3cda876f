/*
 * Scan callbacks: a start signal, each found item with a count, and errors.
 */
package com.galvonex.scan.callback;

public interface ScanResultListener {

    void onStart();

    void onItem(int itemCount, Object item);

    void onError(String msg);
}
