/*
 * Event object carrying one visibility value for the quick search panel.
 */
package com.galvonex.search.ingroup.event;

/**
 * 设置快捷搜索面板的可见性
 */
public class QuickSearchVisibilityEvent {
    public int visibility;

    public QuickSearchVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }
}
