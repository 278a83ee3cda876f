/*
 * Reads the foreground state from ForeBackgroundMonitor's shared instance on each call and stores
 * nothing.
 */
package com.galvonex.meeting.common.helper;

import com.galvonex.utils.ForeBackgroundMonitor;

/**
 * Description：应用是否在前台：前台直接打开响铃页面，后台发通知
 */
public class ForegroundHelper {

    public static boolean isForeground() {
        return ForeBackgroundMonitor.getInstance().isForeground();
    }
}
