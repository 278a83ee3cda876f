package com.galvonex.context;

import android.app.Application;
import android.content.Context;

/**
 * Provisional (owned by coreA): the application context, found through the running Application.
 */
public class AppContextProvider {

    public static Context getAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application", e);
        }
    }

    public static Context getContext() {
        return getAppContext();
    }
}
