/*
 * Another accessor that returns the shared Bus from EventBus.getInstance.
 */
package com.melvenix.android.util;

import com.squareup.otto.Bus;

/**
 * 事件总线的取用入口，与 EventBus 是同一条总线
 */
public class EventBusHelper {

    public static Bus getInstance() {
        return EventBus.getInstance();
    }
}
