/*
 * Process-wide singleton wrapping a map of cached objects; clearCache empties the map while
 * holding the instance lock.
 */
package com.galvonex.contact.dialogs.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹框中选人用到的联系人缓存
 */
public class DialogContactCache {

    private static final DialogContactCache instance = new DialogContactCache();

    private final Map<String, Object> cache = new HashMap<>();

    public static DialogContactCache getInstance() {
        return instance;
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
