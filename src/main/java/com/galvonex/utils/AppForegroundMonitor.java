/*
 * Lets callers subscribe to foreground and background switches; both methods forward to the
 * ForeBackgroundMonitor singleton, which does the counting and notifying.
 */
package com.galvonex.utils;

/**
 * 应用前后台切换的监听，由 ForeBackgroundMonitor 判断前后台
 */
public class AppForegroundMonitor {

    /**
     * Adds no methods; it only narrows what addListener accepts.
     */
    public interface Listener extends ForeBackgroundMonitor.Listener {
    }

    private static final AppForegroundMonitor instance = new AppForegroundMonitor();

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        ForeBackgroundMonitor.getInstance().addListener(listener);
    }

    public void removeListener(Listener listener) {
        ForeBackgroundMonitor.getInstance().removeListener(listener);
    }
}
