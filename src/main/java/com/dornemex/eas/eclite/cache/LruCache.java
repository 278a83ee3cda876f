package com.dornemex.eas.eclite.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最多保留 maxSize 个条目的缓存, 超出时丢弃最久未使用的
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }
}
