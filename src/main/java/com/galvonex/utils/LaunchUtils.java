/*
 * Keeps process-wide launch flags in static fields that start false; the setters and getters are
 * plain reads and writes with no locking.
 */
package com.galvonex.utils;

/**
 * 启动过程的状态: 是否仍在启动中, 以及冷启动和外部唤起的标记
 */
public class LaunchUtils {

    private static boolean launching;
    private static boolean coldStart;
    private static boolean fromOuter;

    public static void setLaunchState(boolean state) {
        launching = state;
    }

    public static boolean isLaunching() {
        return launching;
    }

    /**
     * Sets both flags at once; neither keeps its old value.
     */
    public static void setLaunchStateFlags(boolean cold, boolean outer) {
        coldStart = cold;
        fromOuter = outer;
    }

    public static boolean isColdStart() {
        return coldStart;
    }

    public static boolean isFromOuter() {
        return fromOuter;
    }
}
