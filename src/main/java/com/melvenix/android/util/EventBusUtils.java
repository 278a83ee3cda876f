package com.melvenix.android.util;

/**
 * 向进程内的事件总线 (与 EventBus 同一条) 发送事件
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getInstance().post(event);
    }
}
