/*
 * Holds the Decision callback that continues or cancels a load after a certificate error.
 */
package com.galvonex.web.client;

/**
 * 证书错误的处理：继续或取消加载
 */
public interface SslDecisionHandler {

    interface Decision {
        void proceed();

        void cancel();
    }
}
