/*
 * The fragment posts it through EventBus on a long press and after quick approval.
 */
package com.galvonex.todonoticenew.event;

/**
 * 进入（on 为 true）或退出多选模式时切换标题栏。
 */
public class TodoTitleSwitchEvent {
    public boolean on;

    public TodoTitleSwitchEvent(boolean on) {
        this.on = on;
    }
}
