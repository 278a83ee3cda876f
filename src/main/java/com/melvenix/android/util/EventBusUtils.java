/*
 * Static forwarders to EventBus. Subscribers registered through any of these helper classes
 * receive events posted here.
 */
package com.melvenix.android.util;

/**
 * 向进程内的事件总线 (与 EventBus 同一条) 发送事件, 以及登记订阅方
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getInstance().post(event);
    }
}
