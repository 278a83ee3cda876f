/*
 * Static registry of listeners that are told when an Activity is to be attached to the home
 * screen. register and unregister edit one shared static list, and attach calls each registered
 * listener in registration order.
 */
package com.galvonex.ui.attach;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他页面需要挂到首页时, 通知已注册的宿主
 */
public class ActivityAttachHelper {

    public interface AttachListener {
        /**
         * The default body does nothing, so implementers can leave it empty.
         */
        default void onAttach(Activity activity) {
        }
    }

    /**
     * A plain list, so registering the same listener twice means it is called twice. unregister
     * removes one occurrence per call.
     */
    private static final List<AttachListener> listeners = new ArrayList<>();

    public static void register(AttachListener listener) {
        listeners.add(listener);
    }

    public static void unregister(AttachListener listener) {
        listeners.remove(listener);
    }

    public static void attach(Activity activity) {
        // Iterating over a copy lets a listener register or unregister during the callback without
        // a ConcurrentModificationException. Such changes take effect on the next attach.
        for (AttachListener listener : new ArrayList<>(listeners)) {
            listener.onAttach(activity);
        }
    }
}
