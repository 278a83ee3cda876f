/*
 * Holds per-login values in one static map; put and exit both lock on the class, and exit removes
 * every entry.
 */
package com.galvonex.session;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录会话中的临时数据, 退出登录时清空
 */
public class SessionManager {

    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public static synchronized void exit() {
        values.clear();
    }
}
