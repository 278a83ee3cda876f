/*
 * Tracks whether any activity is started and tells listeners when that flips. It counts only the
 * started and stopped callbacks, so it works only once registered as the Application's lifecycle
 * callbacks.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台切换的监听：有页面启动着就是前台；Application 创建时注册
 */
public class ForeBackgroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static ForeBackgroundMonitor instance;

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * disturbing the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ForeBackgroundMonitor getInstance() {
        if (instance == null) {
            instance = new ForeBackgroundMonitor();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Compares the count before incrementing, so only the step from 0 to 1 notifies, passing
        // the activity that started.
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements first, so only the step from 1 to 0 notifies background, passing the activity
        // that stopped.
        if (--startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
