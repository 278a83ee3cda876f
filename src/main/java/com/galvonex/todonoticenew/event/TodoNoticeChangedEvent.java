package com.galvonex.todonoticenew.event;

/**
 * 待办数据有变化（已读、已处理、删除）时发出。
 */
public class TodoNoticeChangedEvent {
    public String todoSourceId;

    public TodoNoticeChangedEvent(String todoSourceId) {
        this.todoSourceId = todoSourceId;
    }
}
