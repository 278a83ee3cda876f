/*
 * Keeps a static list of registered callbacks, with both methods locking on the class.
 */
package com.galvonex.ui.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记中的页面: 页面创建时登记, 销毁时注销
 */
public class ActivityRegistry {

    /**
     * 登记的页面
     */
    public interface Callback {
    }

    /**
     * Duplicates are kept, and each unregister call removes one matching entry.
     */
    private static final List<Callback> callbacks = new ArrayList<>();

    public static synchronized void register(Callback callback) {
        callbacks.add(callback);
    }

    public static synchronized void unregister(Callback callback) {
        callbacks.remove(callback);
    }
}
