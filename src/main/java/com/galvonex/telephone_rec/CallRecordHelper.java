/*
 * Keeps the elapsedRealtime of the latest onCallStart in a volatile static field; it reads 0 until
 * the first call.
 */
package com.galvonex.telephone_rec;

import android.os.SystemClock;

/**
 * 通话记录: 记下最近一次拨号的开始时间
 */
public class CallRecordHelper {

    private static volatile long callStartTime;

    public static void onCallStart() {
        callStartTime = SystemClock.elapsedRealtime();
    }

    public static long getCallStartTime() {
        return callStartTime;
    }
}
