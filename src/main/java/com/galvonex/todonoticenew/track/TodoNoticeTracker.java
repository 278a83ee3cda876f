package com.galvonex.todonoticenew.track;

import com.galvonex.log.Logger;

/**
 * 待办页面的埋点。
 */
public final class TodoNoticeTracker {
    private static final String TAG = "TodoNoticeTracker";

    public static void trackProcessedClick(int todoType) {
        Logger.i(TAG, "processed click, todoType=" + todoType);
    }
}
