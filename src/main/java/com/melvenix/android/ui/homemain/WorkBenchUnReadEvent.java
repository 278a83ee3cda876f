/*
 * Carries the new workbench unread count to whoever receives this event.
 */
package com.melvenix.android.ui.homemain;

/**
 * 工作台未读数变化
 */
public class WorkBenchUnReadEvent {
    public int mUnReadCount;

    public WorkBenchUnReadEvent(int unReadCount) {
        this.mUnReadCount = unReadCount;
    }
}
