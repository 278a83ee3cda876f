/*
 * Download callback that also carries the referring page address.
 */
package com.galvonex.web.view;

/**
 * 页面下载回调，比系统的 DownloadListener 多带页面的原始地址
 */
public interface WebDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength, String referer);
}
