/*
 * Returns the same Otto Bus instance as EventBus.getInstance.
 */
package com.melvenix.android.util;

import com.squareup.otto.Bus;

/**
 * 应用中心等模块使用的事件总线，与 EventBus 是同一条总线
 */
public class BusProvider {

    public static Bus getInstance() {
        return EventBus.getInstance();
    }
}
