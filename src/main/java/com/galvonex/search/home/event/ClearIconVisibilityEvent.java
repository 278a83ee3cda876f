/*
 * Event object carrying one visibility value for the search box clear icon.
 */
package com.galvonex.search.home.event;

/**
 * 设置搜索框清除图标的可见性
 */
public class ClearIconVisibilityEvent {
    public int visibility;

    public ClearIconVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }
}
