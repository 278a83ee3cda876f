/*
 * Returns the same main-thread Handler instance that AppHandlers holds.
 */
package com.galvonex.common.util;

import android.os.Handler;

/**
 * 主线程 Handler，与 AppHandlers 共用同一个
 */
public class HandlerUtils {

    public static Handler getMainHandler() {
        return AppHandlers.getMainHandler();
    }
}
