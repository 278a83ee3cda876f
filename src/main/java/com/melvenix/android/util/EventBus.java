/*
 * Holds the single Otto Bus in a static field. Every getter returns that instance, and the
 * register, unregister and post methods forward to it.
 */
package com.melvenix.android.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 进程内唯一的事件总线 (Otto). 事件在发送方的线程上同步分发, 订阅方自己切换线程
 */
public class EventBus {

    /**
     * ThreadEnforcer.ANY lets any thread register, unregister and post.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getBus() {
        return BUS;
    }

    public static Bus getDefault() {
        return BUS;
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    /**
     * Otto throws IllegalArgumentException when unregistering an object that was never registered.
     */
    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        BUS.post(event);
    }

    /**
     * Same as post.
     */
    public static void postEvent(Object event) {
        BUS.post(event);
    }
}
