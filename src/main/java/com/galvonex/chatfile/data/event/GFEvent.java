/*
 * Immutable event carrying only a notify type, set at construction.
 */
package com.galvonex.chatfile.data.event;

/**
 * 群文件各标签页之间的通知: 100 已刷新, 101 需要刷新, 102 列表已变化
 */
public class GFEvent {

    public final int notifyType;

    public GFEvent(int notifyType) {
        this.notifyType = notifyType;
    }
}
