/*
 * Holds one process-wide instance whose started flag is set by onStart and cleared by onRelease;
 * nothing else is tracked.
 */
package com.galvonex.checkin.core;

/**
 * 签到: 首页创建时开始, 首页销毁时释放
 */
public class CheckinManager {

    private static final CheckinManager instance = new CheckinManager();

    private boolean started;

    public static CheckinManager getInstance() {
        return instance;
    }

    public void onStart() {
        started = true;
    }

    public void onRelease() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
