/*
 * Relays activity resume and pause events from the Application to any number of callbacks. The
 * singleton registers itself with the Application the first time getInstance runs, so no events
 * arrive before that call. All other lifecycle events are ignored.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvonex.context.AppContextProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面 resume、pause 的监听；第一次使用时注册到 Application
 */
public class ActivityStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ActivityCallback {
        void onResumed(Activity activity);

        void onPaused(Activity activity);
    }

    private static ActivityStateMonitor instance;

    /**
     * Copy-on-write lets a callback add or remove callbacks during dispatch, while the running
     * loop keeps iterating its old snapshot.
     */
    private final List<ActivityCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * synchronized keeps two concurrent first calls from creating two instances and registering
     * twice.
     */
    public static synchronized ActivityStateMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityStateMonitor();
            AppContextProvider.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addCallback(ActivityCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ActivityCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Callbacks run in the order they were added, on the thread that delivers lifecycle
        // events.
        for (ActivityCallback callback : callbacks) {
            callback.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
