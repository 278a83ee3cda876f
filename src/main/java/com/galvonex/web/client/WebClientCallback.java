package com.galvonex.web.client;

/**
 * WebViewClient 的统一接口：交出页面加载状态
 */
public interface WebClientCallback extends WebClientState.WebViewHandler {
}
