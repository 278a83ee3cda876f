/*
 * Counts how many times the home page came back to the foreground and keeps the time of the last
 * one in static fields that callers read through the getters.
 */
package com.melvenix.android.util.stat;

/**
 * 首页回到前台的次数和最近一次的时间
 */
public class ResumeTracker {

    private static int resumeCount;
    private static long lastResumeTime;

    /**
     * Each call adds one and stamps the wall-clock time; until the first call the count and the
     * time are both 0.
     */
    public static void onResumed() {
        resumeCount++;
        lastResumeTime = System.currentTimeMillis();
    }

    public static int getResumeCount() {
        return resumeCount;
    }

    public static long getLastResumeTime() {
        return lastResumeTime;
    }
}
