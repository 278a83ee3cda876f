/*
 * Process-wide map from key to any object, shared by all callers; ConcurrentHashMap allows
 * concurrent access, rejects null keys and values, and reset empties it.
 */
package com.melvenix.android.data.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存数据缓存
 */
public class DataCache {

    private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    public static void reset() {
        cache.clear();
    }
}
