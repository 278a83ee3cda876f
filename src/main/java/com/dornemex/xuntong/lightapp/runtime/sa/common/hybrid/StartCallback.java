/*
 * Outcome of starting a hybrid app; NormalStarter calls onHybridStart before routing and
 * onStartSuccess after it, or only onStartFailed when the appId is empty.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.starter.StartInfo;

/**
 * 启动混合应用的结果
 */
public interface StartCallback {

    void onStartFailed(int code, String message, StartInfo startInfo);

    void onStartSuccess(StartInfo startInfo);

    /**
     * 即将以 url 打开混合应用
     */
    void onHybridStart(String url, HybridInfo hybridInfo);
}
