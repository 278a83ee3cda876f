/*
 * Provides one shared single-thread executor, so tasks submitted to it run one at a time, in
 * submission order, off the caller's thread.
 */
package com.zennoria.meeting.sdk.agora;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台单线程，RTM 客户端在这里释放，不占调用方线程
 */
class NavOrgManageContract {

    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    static ExecutorService getExecutorService() {
        return executorService;
    }
}
