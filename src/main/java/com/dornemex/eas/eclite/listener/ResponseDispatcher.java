/*
 * Holds one-shot listeners in a list guarded by the class lock.
 */
package com.dornemex.eas.eclite.listener;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 把后台同步得到的应答交给登记了该类型的监听者（10 为群组列表）。登记只生效一次：应答送达后即移除
 */
public class ResponseDispatcher {

    private static final List<ResponseListener> listeners = new ArrayList<>();

    public static synchronized void register(ResponseListener listener) {
        // A listener that is equal to one already registered is ignored, so registering it twice
        // still gets it called once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void dispatch(int type, Response response) {
        List<ResponseListener> matched = new ArrayList<>();
        synchronized (ResponseDispatcher.class) {
            for (ResponseListener listener : listeners) {
                if (listener.getType() == type) {
                    matched.add(listener);
                }
            }
            listeners.removeAll(matched);
        }
        // Listeners run after they are removed and after the lock is released, so a listener can
        // register again inside onResponse without changing the list being iterated.
        for (ResponseListener listener : matched) {
            listener.onResponse(response);
        }
    }
}
