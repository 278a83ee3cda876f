/*
 * Lets a caller attach a ScanResultListener and trigger a scan.
 */
package com.galvonex.scan.callback;

public interface ScanController {

    void setResultListener(ScanResultListener resultListener);

    /**
     * 开始搜索
     */
    void startScan();
}
