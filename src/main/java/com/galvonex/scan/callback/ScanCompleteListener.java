/*
 * Single no-argument callback signalling that a scan has completed.
 */
package com.galvonex.scan.callback;

public interface ScanCompleteListener {

    /**
     * 搜索完成
     */
    void onScanComplete();
}
