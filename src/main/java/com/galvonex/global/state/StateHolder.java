/*
 * Process-wide key-value store in one static ConcurrentHashMap; put, get and reset need no extra
 * locking.
 */
package com.galvonex.global.state;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的全局状态, 退出登录时重置
 */
public class StateHolder {

    private static final ConcurrentHashMap<String, Object> states = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        // Null keys or values throw NullPointerException.
        states.put(key, value);
    }

    public static Object get(String key) {
        return states.get(key);
    }

    public static void reset() {
        states.clear();
    }
}
