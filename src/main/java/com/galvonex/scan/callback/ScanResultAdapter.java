/*
 * No-op ScanResultListener, so subclasses override only the callbacks they need.
 */
package com.galvonex.scan.callback;

public class ScanResultAdapter implements ScanResultListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onItem(int itemCount, Object item) {

    }

    @Override
    public void onError(String msg) {

    }

}
